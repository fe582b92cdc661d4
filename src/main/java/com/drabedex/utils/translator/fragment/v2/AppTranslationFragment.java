/*
 * Shows the list of app translations, which requires AppTranslations.init to have run first.
 * onCreateView builds the views and layout manager, then onActivityCreated shows a spinner and
 * asks AppTranslations for the data. When the data arrives the spinner is hidden and either an
 * empty view or the list is shown, scrolled to the entry for the system locale. Tapping an entry
 * opens its page through an ACTION_VIEW intent.
 */
package com.drabedex.utils.translator.fragment.v2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.utils.languagepack.R;
import com.drabedex.view.progressable.ProgressableLayout;

import java.util.Locale;

public class AppTranslationFragment extends Fragment {

    public ViewHolder viewHolder;

    /**
     * Used to drop callbacks that arrive after the activity is finishing or destroyed, or after
     * the fragment starts being removed. isDestroyed exists only from API 17, so older devices
     * check only the other conditions.
     */
    public boolean hasValidContext() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isRemoving();
        }
        return getActivity() != null && !getActivity().isFinishing() && !isRemoving();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewHolder.listProgressLayout.showProgress(this);
        // If the data is already cached, the listener runs at once on this thread. Otherwise it
        // runs later on the thread AppTranslations was created on, possibly after the fragment has
        // gone, hence the context check.
        AppTranslations.getAppTranslationAsync(getContext(), new AppTranslations.OnLoadListener() {
            @Override
            public void onLoad(AppTranslation result) {
                if (hasValidContext()) {
                    viewHolder.listProgressLayout.hideProgress(AppTranslationFragment.this);
                    onAppTranslateLoaded(result);
                }
            }
        });
    }

    public final void onAppTranslateLoaded(AppTranslation result) {
        // A failed load arrives as null and is shown the same way as an empty list.
        if (result == null || result.isEmpty()) {
            viewHolder.emptyList.setVisibility(View.VISIBLE);
            viewHolder.list.setVisibility(View.GONE);
        } else {
            viewHolder.emptyList.setVisibility(View.GONE);
            viewHolder.list.setVisibility(View.VISIBLE);
            AppTranslationAdapter adapter = new AppTranslationAdapter(getContext(), result, listener);
            viewHolder.list.setAdapter(adapter);

            AppTranslations translations = AppTranslations.getInstance();
            Locale systemLocale = translations.getSystemLocale();
            Translation translation = result.getByLocale(systemLocale);
            if (translation != null) {
                int position = adapter.getPosition(translation);
                // Position 0 is already at the top and -1 means no entry matched, so only later
                // positions need a scroll.
                if (position > 0) {
                    viewHolder.list.scrollToPosition(position);
                }
            }
        }
    }

    public AppTranslationAdapter.OnItemClickListener listener = new AppTranslationAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, Translation translation) {
            try {
                String baseUrl = "http://translator.example";
                // The translation's url is appended to a fixed base address to form the page link.
                String url = baseUrl + translation.getUrl();
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                Context context = getContext();
                context.startActivity(webIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public class ViewHolder {
        public ProgressableLayout listProgressLayout;
        public TextView info;
        public RecyclerView list;
        public LinearLayout emptyList;

        private ViewHolder(View view) {
            this.listProgressLayout = (ProgressableLayout) view.findViewById(R.id.listProgressLayout);
            this.info = (TextView) view.findViewById(R.id.app_translate_info);
            this.list = (RecyclerView) view.findViewById(R.id.app_translate_list);
            this.emptyList = (LinearLayout) view.findViewById(R.id.app_translate_empty_list);
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.cx_app_translate, viewGroup, false);
        viewHolder = new ViewHolder(rootView);
        viewHolder.list.setLayoutManager(new LinearLayoutManager(getContext()));
        return rootView;
    }
}
