package app.moreapps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.FileDownloader;
import app.download.ReferrerParams;
import app.download.UrlTextTask;
import app.layouts.IdRes;
import app.layouts.LayoutIds;
import app.layouts.StringRes;

/**
 * Hosts the app list and a progress bar, and owns a MoreAppsLoader. onViewCreated builds a fresh
 * loader, wires it to this fragment and an image cache, then picks a source. With no connection,
 * it uses fetchFromNetwork. With a connection, it uses a cache under an hour old, or else a URL
 * download. onPause sets the loader's paused flag and cancels its pending task, so showApps drops
 * late results. Only onViewCreated clears that flag again, by replacing the loader.
 */
public class MoreAppsFragment extends Fragment {

    public MoreAppsLoader loader;
    public LinearLayoutManager layoutManager;

    public RecyclerView appList;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView  = (ViewGroup)inflater.inflate(LayoutIds.fragment_more_drabedex, container, false);
        this.progressBar =   (ProgressBar)rootView.findViewById(IdRes.progress);
        this.appList =       (RecyclerView)rootView.findViewById(IdRes.promoApps_lstApps);
        getActivity();
        // The layout manager is stored in a field so it stays reachable after the view is built.
        this.layoutManager = new LinearLayoutManager(1);
        layoutManager.a1(1);
        this.appList.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MoreAppsLoader loader = this.loader;
        if(loader != null) {
            loader.paused = true;
            // The task is cancelled only if one was started and is not already cancelled.
            if(loader.currentTask != null && !loader.currentTask.isCancelled()) {
                loader.currentTask.cancel(true);
            }
        }       
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MoreAppsLoader loader = new MoreAppsLoader();
        loader.paused = false;
        loader.fragment = this;
        // Images are cached in the same directory as the catalog file.
        loader.imageCache = new FileDownloader(MoreAppsLoader.getCacheDirectory(getActivity()));

        this.loader = loader;
        loader.paused = false;
        MoreAppsFragment fragment = loader.fragment;
        ConnectivityManager manager = (ConnectivityManager)fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, fetchFromNetwork accepts a cached catalog of any age before falling back to its
        // own path-based task.
        if(manager.getActiveNetworkInfo() == null || !manager.getActiveNetworkInfo().isConnectedOrConnecting()) {
            loader.fetchFromNetwork();
        } else {
            // Online, the cache must be newer than one hour ago. Example: a file modified 30
            // minutes ago is shown, and one from 90 minutes ago triggers the download.
            if(!loader.loadFromCache(System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS)) {
                String url = fragment.getString(StringRes.cx_moreDrabedex_link);
                fragment.progressBar.setVisibility(View.VISIBLE);
                UrlTextTask task = new UrlTextTask(new ReferrerParams(url), new LoaderCallbackAdapter(loader), fragment.getActivity());
                task.execute();
                // The task is stored so onPause can cancel it.
                loader.currentTask = task;
            } 
        }
    }
}
