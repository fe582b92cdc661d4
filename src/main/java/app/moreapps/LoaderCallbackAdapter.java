/*
 * Receives the catalog text from the URL download started by MoreAppsFragment. When showApps
 * accepts the text, the file and text are passed to w_2.x. When the text is rejected or the
 * download fails, and the fragment is still active and not paused, it falls back to
 * MoreAppsLoader.fetchFromNetwork.
 */
package app.moreapps;

import androidx.activity.w_2;

import java.io.File;

import app.download.DownloadListener;

public final class LoaderCallbackAdapter implements DownloadListener {

    public final MoreAppsLoader loader;

    public LoaderCallbackAdapter(MoreAppsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(String json) {
        MoreAppsLoader loader = this.loader;
        if(loader.showApps(json))
        { 
            // This is the same file name and directory that loadFromCache reads.
            File f = new File(MoreAppsLoader.getCacheDirectory(loader.fragment.getActivity()), "morecaynax.json");
            w_2.x(f, json);
        } else {
            if (loader.isFragmentActive() && !loader.paused) {                               
                loader.fetchFromNetwork();
            }
        }
    }

    @Override
    public void onFailure() {
        MoreAppsLoader loader = this.loader;
        if (loader.isFragmentActive() && !loader.paused) {                               
            loader.fetchFromNetwork();
        }
    }
}
