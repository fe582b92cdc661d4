/*
 * Screen that lists the user's goals, with a floating add button, an empty-state view and a
 * per-goal menu for adding measurements or deleting. onCreateView inflates the layout and runs
 * initView to wire the RecyclerView, adapter and button. onActivityCreated then registers
 * listeners on the goals loader, the delete loader and the delete dialog before starting the first
 * load, so viewHolder and the adapter exist when the results arrive. Deleting goes from the row
 * menu to a confirmation dialog that carries the goal as its tag, then to the delete loader, whose
 * result reloads the list; onDestroy unregisters both loaders.
 */
package com.drabedex.body.fragments.goals;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.GoalInfo;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.fragments.measurement.AddGroupMeasurementsFragment;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.loader.LoaderUtils;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogResult;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class GoalsListFragment extends BMBaseFragment {

	public Loader<None, List<GoalInfo>>  goalsLoader;
	public Loader<GoalDb, Boolean>       deleteGoalLoader;
	/**
	 * Stays null until the first load result, and the add button ignores taps while it is null.
	 */
	public List<GoalInfo>                goals;
	public GoalsListAdapter           listAdapter;
	public DialogHolder<MessageDialog.Params, DialogResult> deleteDialogHolder;
	public ViewHolder viewHolder;

	/**
	 * Must run before onActivityCreated, because the loader listeners write into these views and
	 * into listAdapter.
	 */
	public final void initView(ViewHolder viewHolder) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		viewHolder.list.setLayoutManager(layoutManager);
		viewHolder.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// Scrolling down hides the add button and scrolling up shows it again; dy of 0
				// leaves it unchanged, and the isShown checks skip redundant hide and show calls.
				if (dy > 0) {
					if (viewHolder.addFab.isShown()) {
						viewHolder.addFab.hide();
					}
				}
				if (dy < 0) {
					if (!viewHolder.addFab.isShown()) {
						viewHolder.addFab.show();
					}
				}
			}
		});
		viewHolder.addFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps before the first load completes; otherwise it opens the goal
				// creation screen.
				if (goals != null) {
					SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
					boolean isProLocked;
					if (goals.isEmpty()) {
						isProLocked = false;
					} else {
						defaultSharedPreferences.getBoolean("for", false);
						isProLocked = false;
					}
					if (isProLocked) {
						showGetProSnackbar();
					} else {
						getHelper_2().getFragmentChanger().show(GoalCreateFragment.class);
					}
				}
			}
		});
		listAdapter = new GoalsListAdapter(this);
		viewHolder.list.setAdapter(listAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		goalsLoader = getRepositories().getMeasurement().getGoalsLoader();
		// The listener is registered before updateList at the end of this method, so the first
		// result is delivered here.
		goalsLoader.register(new ProgressableListener<None, List<GoalInfo>>(viewHolder.listProgressLayout) {
			@SuppressLint("RestrictedApi")
			@Override
			public void handleResult(None input, List<GoalInfo> result) {
				goals = result;
				viewHolder.addFab.setVisibility(View.VISIBLE);
				// A null or empty result shows the empty view and hides the list without updating
				// the adapter, so the adapter keeps its previous rows while hidden.
				if (result == null || result.isEmpty()) {
					viewHolder.emptyList.setVisibility(View.VISIBLE);
					viewHolder.list.setVisibility(View.GONE);
				} else {
					viewHolder.emptyList.setVisibility(View.GONE);
					viewHolder.list.setVisibility(View.VISIBLE);
					onDataLoaded(result);
				}

			}
		});

		deleteGoalLoader = getHelper_2().getRepositories().getMeasurement().getDeleteGoalLoader();
		// Reloads the whole list after any delete result, whether it reports true or false.
		deleteGoalLoader.register(new Action.Listener<GoalDb, Boolean>() {
			@Override
			public void onResult(GoalDb input, Boolean result) {
				updateList();
			}
		});
		deleteDialogHolder = getHelper_2().getDialogManager().getHolder(MessageDialog.class);
		deleteDialogHolder.register(new DialogListener<MessageDialog.Params, DialogResult>() {
			@Override
			public void onDialogResult(MessageDialog.Params params, DialogResult result) {
				// Deletes only on a positive answer with a tag; the tag is the GoalDb that
				// onDeletedClicked attached.
				if (result.isPositive() && params.getTag() != null) {
					deleteGoalLoader.execute((GoalDb) params.getTag());
				}
			}
		});
		updateList();
	}

	/**
	 * Opens group entry for all of the goal's measures, whereas onMissingMeasuresAddClicked passes
	 * only the missing ones.
	 */
	public final void onAddMeasurementClicked(GoalInfo goalInfo) {
		getHelper_2().getFragmentChanger()
			.getHolder(AddGroupMeasurementsFragment.class)
			.show(goalInfo.getMeasures());
	}

	@Override
	public void onChangeUserProfile() {
		// A profile switch reloads goals, which depends on goalsLoader having been set in
		// onActivityCreated.
		updateList();
	}

	@Override
	public int getScreenName() {
		return R.string.km_mhrqyw_yhaoj_uiln;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Configures shared screen chrome (elevation, drawer, bottom navigation, title) and
		// enables the options menu inflated below.
		setToolBarElevationVisibility(Elevation.PHONE, Elevation.TABLET);
		setLockDrawer(false);
		setHasOptionsMenu(true);
		setBottomNavigationVisibility(true);
		setTitle(getHelper_2().getString(R.string.km_atax_psses));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.flp_rezo_qsbn, menu);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_grrlb_ecxt, container, false);
		viewHolder = new ViewHolder(view);
		initView(viewHolder);
		return view;
	}

	public final void onDataLoaded(List<GoalInfo> goals) {
		listAdapter.setDate(goals);
	}

	public final void onDeletedClicked(final GoalInfo goalInfo) {
		// The dialog has no title, and the goal travels as its tag so the result listener knows
		// what to delete.
		MessageDialog.Params p = new MessageDialog.Params(null, getHelper_2().getString(R.string.lx_gjseupi_trhYodSnlj));
		p.setPositiveButtonText(getHelper_2().getString(R.string.lx_vztfiw_vxlhke));
		p.setTag(goalInfo.getGoal());
		deleteDialogHolder.show(p);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations in onActivityCreated so loader results no longer reach this
		// destroyed fragment.
		LoaderUtils.unregister(goalsLoader);
		LoaderUtils.unregister(deleteGoalLoader);
	}

	public void onItemMenuClicked(View anchor, final GoalInfo goalInfo) {
		PopupMenu popup = new PopupMenu(getActivity(), anchor);
		// Menu titles are set in code from helper strings after inflation. The click handler
		// returns true for any item, so every click counts as handled.
		popup.getMenuInflater().inflate(R.menu.bt_gjng_psse_sfpdp, popup.getMenu());
		MenuItem addMiActMeasure = popup.getMenu().findItem(R.id.vego_gauu_exavlrnmxhy);
		addMiActMeasure.setTitle(getHelper_2().getString(R.string.km_hfvuajxahn_dejsnljmqhc));
		MenuItem delMiAct = popup.getMenu().findItem(R.id.vego_gauu_vxlhke);
		delMiAct.setTitle(getHelper_2().getString(R.string.lx_vztfiw_vxlhke));
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.vego_gauu_exavlrnmxhy) {
					onAddMeasurementClicked(goalInfo);
				} else if (item.getItemId() == R.id.vego_gauu_vxlhke) {
					onDeletedClicked(goalInfo);
				}
				return true;
			}
		});
		popup.show();
	}

	public void onMissingMeasuresAddClicked(GoalInfo goalInfo) {
		getHelper_2().getFragmentChanger()
			.getHolder(AddGroupMeasurementsFragment.class)
			.show(goalInfo.getMissingMeasures());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public final void updateList() {
		// Results arrive asynchronously through the listener registered in onActivityCreated, not
		// as a return value.
		goalsLoader.execute();
	}

	/**
	 * Holds the screen's top-level views, found once in onCreateView and shared by initView and
	 * the loader listeners.
	 */
	public class ViewHolder {

		public FloatingActionButton addFab;
		public ProgressableLayout   listProgressLayout;
		public RecyclerView         list;
		public LinearLayout         emptyList;

		private ViewHolder(View v) {
			listProgressLayout = v.findViewById(R.id.uilnPraaaiklLdpodt);
			emptyList = v.findViewById(R.id.nmind_xcbx);
			list = v.findViewById(R.id.km_bnsfiac_eivk_uiln);
			addFab = v.findViewById(R.id.jdw_kan);
		}
	}

}
