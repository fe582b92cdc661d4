/*
 * Flattens grouped app data into a single RecyclerView list, with each group's header row placed
 * before that group's apps. Any app whose id matches this app's own package name is left out.
 * getItemCount both counts the rows and fills two parallel position arrays. getItemViewType,
 * onBindViewHolder and onCreateViewHolder then read those arrays to choose a header row or an app
 * row. App rows receive the builder passed in here.
 */
package com.drabedex.morecaynax.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.morecaynax.data.App;
import com.drabedex.morecaynax.data.AppsGroup;
import com.drabedex.morecaynax.data.MoreDrabedexInfo;
import com.drabedex.morecaynax.view.AppView;
import com.drabedex.morecaynax.view.AppsGroupView;
import com.drabedex.promo.apps.R;

import java.util.Locale;

public class MoreDrabedexAdapter
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Parallel to mGroupOnPositions: a header position holds a group there and null here, and an
	 * app position holds the reverse.
	 */
	public App[] mAppsOnPositions;
	public AppsGroup[] mGroupOnPositions;

	/**
	 * A position is a group row exactly when mGroupOnPositions holds a non-null entry at that
	 * index.
	 */
	public int VIEW_TYPE_GROUP = 0;
	public int VIEW_TYPE_APP = 1;

	public MoreDrabedexInfo mMoreDrabedexInfo;
	public MoreDrabedexBuilder mMoreDrabedexBuilder;
	/**
	 * Compared case-insensitively with app ids, so the hosting app is not listed among its own
	 * entries.
	 */
	public String mPackageName;

	public LayoutInflater mInflater;

	public MoreDrabedexAdapter(MoreDrabedexInfo moreDrabedexInfo,
			MoreDrabedexBuilder moreDrabedexBuilder, Context context) {
		mPackageName = context.getPackageName();

		mMoreDrabedexInfo = moreDrabedexInfo;
		mMoreDrabedexBuilder = moreDrabedexBuilder;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		// Starts with one header row per group and then adds every app; apps matching this package
		// are subtracted below.
		int appsInGroupsSize = mMoreDrabedexInfo.getGroups().size();
		for (int i = 0; i < mMoreDrabedexInfo.getGroups().size(); i++) {
			appsInGroupsSize += mMoreDrabedexInfo.getGroups().get(i).getAppList().size();
		}

		mAppsOnPositions = new App[appsInGroupsSize];
		mGroupOnPositions = new AppsGroup[appsInGroupsSize];
		// The first group takes row 0 before the loop, so the loop only places headers for the
		// groups after it.
		mGroupOnPositions[0] = mMoreDrabedexInfo.getGroups().get(0);
		// Next free row. Example: groups of 3 and 2 apps, one of the latter being this package.
		// The count starts at 7, the rows are header 0, apps 1-3, header 4 and app 5, and 6 is
		// returned.
		int pos = 1;

		for (int i = 0; i < mMoreDrabedexInfo.getGroups().size(); i++) {
			// A later group's header lands right after the last app placed for the previous group.
			if (i > 0 && i <= mMoreDrabedexInfo.getGroups().size() - 1) {
				mGroupOnPositions[pos] = mMoreDrabedexInfo.getGroups().get(i);
				pos++;
			}

			for (int j = 0; j < mMoreDrabedexInfo.getGroups().get(i).getAppList().size(); j++) {
				if (!mPackageName.equalsIgnoreCase(
						mMoreDrabedexInfo.getGroups().get(i).getAppList().get(j).getId())) {
					mAppsOnPositions[pos] = mMoreDrabedexInfo.getGroups().get(i).getAppList().get(j);
					pos++;
				} else {
					// A skipped app takes no row, so the count shrinks and pos stays where it is.
					appsInGroupsSize--;
				}
			}
		}

        return appsInGroupsSize;
    }

	@Override
	public int getItemViewType(int position) {
		// Reads the arrays filled by getItemCount, so it depends on that call having run for the
		// current data.
		if (mGroupOnPositions[position] != null) {
			return VIEW_TYPE_GROUP;
		}

		return VIEW_TYPE_APP;
    }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (getItemViewType(position) == VIEW_TYPE_GROUP) {
			AppsGroupView appsGroupView = (AppsGroupView) viewHolder;
			// Group titles are looked up by the device's current default language code.
			String lang = Locale.getDefault().getLanguage();
			appsGroupView.txtSeparator.setText(
					mGroupOnPositions[position].getTitle(lang));
		} else {
			AppView appView = (AppView) viewHolder;
			appView.build(mAppsOnPositions[position]);
		}
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == VIEW_TYPE_GROUP) {
			View vwGroup = mInflater.inflate(R.layout.morecaynax_apps_group, viewGroup, false);
			return new AppsGroupView(vwGroup);
		} else {
			View vwApp = mInflater.inflate(R.layout.morecaynax_app, viewGroup, false);
			return new AppView(vwApp, mMoreDrabedexBuilder);
		}
	}
}
