/*
 * Hosts the promotion list, building its view from a progress bar and a vertical RecyclerView.
 * Once the activity exists it creates a MoreDrabedexBuilder. Loading starts on each resume and is
 * cancelled on each pause. The builder fills the list and then calls onUiBuilt, which does nothing
 * here.
 */
package com.drabedex.morecaynax.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.promo.apps.R;

public class MoreDrabedexFragment extends Fragment
        implements MoreDrabedexUiObserver {

    /**
     * Passed to the builder when the builder is created.
     */
    public boolean mUseDarkBackgroud;
	public MoreDrabedexBuilder mMoreDrabedexBuilder;

	public ProgressBar progressBar;

	public RecyclerView lstApps;
	public LinearLayoutManager llm;

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here, after the activity is available, because the builder's constructor needs
		// it for the cache directory.
		mMoreDrabedexBuilder = new MoreDrabedexBuilder(this);
		mMoreDrabedexBuilder.setUseDarkBackground(mUseDarkBackgroud);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.
				inflate(R.layout.fragment_more_drabedex, container, false);
		progressBar      = (ProgressBar) layout.findViewById(R.id.progress);
        lstApps          = (RecyclerView) layout.findViewById(R.id.promoApps_lstApps);
        llm              = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        lstApps.setLayoutManager(llm);
        return layout;
    }

	@Override
	public void onPause() {
        super.onPause();
        // Cancelling on pause keeps results that arrive while the fragment is paused from building
        // the list.
        if (mMoreDrabedexBuilder != null) mMoreDrabedexBuilder.cancelDownload();
    }

	@Override
	public void onResume() {
        super.onResume();
        // Every resume reloads, so the list is rebuilt from the cache, the network or the assets
        // each time the fragment returns.
        if (mMoreDrabedexBuilder != null) mMoreDrabedexBuilder.execute();
    }

    @Override
    public void onUiBuilt(MoreDrabedexAdapter moreDrabedexAdapter) {}

}
