package app.moreapps;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.w_2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import app.catalog.AppCatalog;
import app.catalog.AppGroup;
import app.download.AssetTextTask;
import app.download.BaseTextTask;
import app.download.DownloadListener;
import app.download.FileDownloader;
import app.download.ReferrerParams;

/**
 * Loads, parses and displays the catalog for MoreAppsFragment, sharing the paused flag, the
 * current task and the image cache with the fragment and adapter. The text comes from the cache
 * file morecaynax.json, a URL download or a path-based AssetTextTask. showApps is the single gate
 * every source passes through; it accepts text only while the fragment is active and not paused.
 * Accepted catalogs are sorted so that groups containing the host package come first, then handed
 * to a new AppListAdapter.
 */
public final class MoreAppsLoader {

    public MoreAppsFragment fragment;
    public boolean paused;
    public BaseTextTask currentTask;
    public FileDownloader imageCache;

    /**
     * The external cache is used only if it exists and is writable; otherwise the internal cache
     * is used. The subdirectory is created on demand, and the result of mkdirs is not checked.
     */
    public static File getCacheDirectory(FragmentActivity context) {
        File cacheDir = context.getExternalCacheDir();
        if(cacheDir == null || !cacheDir.exists() || !cacheDir.canWrite()) {
            cacheDir = context.getCacheDir();
        }
        File storageDir = new File(cacheDir, "more_drabedex");
        if(!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir;
    }

    public void fetchFromNetwork() {
        // A limit of 0 accepts a cached file of any age, so the task below runs only when no
        // usable cache exists.
        if(!loadFromCache(0))
        {
            ReferrerParams url = new ReferrerParams("morecaynax/morecaynax.json");
            // Text from this task is shown but never written to the cache, and a failure ends the
            // chain.
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onFailure() {
                    // nothing left to fall back to
                }

                @Override
                public void onSuccess(String json) {
                    showApps(json);
                }
            };
            FragmentActivity activity = fragment.getActivity();
            AssetTextTask task = new AssetTextTask(url, activity);
            task.listener = listener;
            task.activity = activity;
            task.execute();
            currentTask = task; 
        }        
    }

    /**
     * The package name is read when the comparator is built, so the fragment must still have an
     * activity then.
     */
    public final class AppComparator implements Comparator<AppGroup> {
        private final String packageName;

        public AppComparator() {
            this.packageName = fragment.getActivity().getPackageName();
        }

        @Override
        public int compare(AppGroup appGroup, AppGroup appGroup1) {
            boolean a = appGroup.hasPackage(packageName);
            boolean b = appGroup1.hasPackage(packageName);
            // Groups that both contain the package, or both lack it, compare equal. Because
            // Collections.sort is stable, they keep their order from the JSON.
            if(a == b) {
                return 0;
            } 
            return a ? -1 :1;
        }
    }

    public boolean showApps(String json) {
        MoreAppsFragment fragment = this.fragment;
        // Rejects empty text, and any text that arrives while the fragment is finishing or paused.
        if(!TextUtils.isEmpty(json) && isFragmentActive() && !paused) {
            try {
                JSONObject jObject = new JSONObject(json);
                AppCatalog info;
                // Only "api" values up to 1 are parsed; a higher value returns false, and a
                // missing key ends in the JSONException catch.
                if(jObject.getInt("api") <= 1)
                {
                    info = new AppCatalog(jObject);
                    Collections.sort(info.groups, new AppComparator());
                    fragment.progressBar.setVisibility(View.GONE);

                    AppListAdapter adapter = new AppListAdapter();
                    Context activity = fragment.getActivity();
                    // A value of 1 keeps cards apart from the adapter's header type 0.
                    adapter.appItemViewType = 1;
                    adapter.packageName = activity.getPackageName();
                    adapter.sections = info;
                    adapter.loader = this;
                    adapter.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                    // RecyclerView waits to restore saved scroll state until the adapter has
                    // items.
                    adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
                    fragment.appList.setAdapter(adapter);
                    return true;
                } 
                return false;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True only while an activity is attached and not finishing.
     */
    public boolean isFragmentActive() {
        return fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    /**
     * The argument is an epoch time in milliseconds, and the file must be modified strictly after
     * it. Any false from showApps, including one caused by a paused or finishing fragment, deletes
     * the file. Exceptions, including those from a missing activity, are logged and return false.
     */
    public boolean loadFromCache(long maxLastModificationDate) {
        try {
            File inFile = new File(getCacheDirectory(fragment.getActivity()), "morecaynax.json");
            if(inFile.exists() && inFile.lastModified() > maxLastModificationDate) {
                String json = w_2.r(inFile);
                if(!TextUtils.isEmpty(json))
                {
                    if(showApps(json)) {
                        return true;
                    } else {
                        inFile.delete();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
