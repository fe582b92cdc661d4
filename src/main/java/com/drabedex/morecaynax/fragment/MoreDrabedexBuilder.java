/*
 * Loads the promotion list JSON and turns it into the fragment's RecyclerView. execute picks a
 * path by connectivity. Online, a cached copy under an hour old is used; otherwise the text is
 * downloaded, and a download that fails or won't build falls back to the offline path. Offline, a
 * cached copy of any age is used, or else a JSON file bundled in the assets. Every path ends in
 * buildLayout. The cancelDownload flag, set on the fragment's pause and cleared by execute, stops
 * late results from building the UI.
 */
package com.drabedex.morecaynax.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.filedownloader.AssetsTextFileDownloader;
import com.drabedex.filedownloader.FileDownloader;
import com.drabedex.filedownloader.ImageDownloader;
import com.drabedex.filedownloader.OnTextFileDownloadListener;
import com.drabedex.filedownloader.TextFileDownloader;
import com.drabedex.morecaynax.data.AppsGroup;
import com.drabedex.morecaynax.data.MoreDrabedexInfo;
import com.drabedex.promo.apps.R;
import com.drabedex.utils.system.android.StreamUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreDrabedexBuilder {

	/**
	 * Built in the constructor from the cache directory, so the fragment must already have an
	 * activity when this builder is created.
	 */
	public ImageDownloader        imageDownloader;
	public MoreDrabedexFragment     mFragment;
    /**
     * The most recently started loader, kept so cancelDownload can stop it.
     */
    public FileDownloader fileDownloader;
	/**
	 * When false, loadFromCache never reads the file, which forces a download or the bundled
	 * asset.
	 */
	public boolean                isCacheEnabled = true;
	public boolean cancelDownload = false;

	public MoreDrabedexBuilder(MoreDrabedexFragment fragment) {
		mFragment       = fragment;
		imageDownloader = new ImageDownloader(getMoreDrabedexDir(getActivity()));
	}

	public final boolean buildLayout(String jsonText)  {
		// Empty text, a missing or finishing activity, or a cancelled run all return false without
		// touching the UI.
		if (!TextUtils.isEmpty(jsonText) && hasValidActivity() && !cancelDownload)
		{
			try
			{
                JSONObject jsonObject = new JSONObject(jsonText);
                int version = jsonObject.getInt("api");
                // Only format versions up to 1 are understood; higher ones are logged and rejected
                // with false.
                if (version <= 1) {
                    MoreDrabedexInfo moreDrabedexInfo = new MoreDrabedexInfo(jsonObject);
                    // Collections.sort is stable, so groups that compare equal keep their JSON
                    // order.
                    Collections.sort(moreDrabedexInfo.getGroups(),
                            new AppsGroupComparator());
                    mFragment.getProgressBar().setVisibility(View.GONE);
                    MoreDrabedexAdapter moreDrabedexAdapter
                            = new MoreDrabedexAdapter(moreDrabedexInfo,
                            this,
                            getActivity());
                    mFragment.lstApps
                            .setAdapter(moreDrabedexAdapter);
                    mFragment.onUiBuilt(moreDrabedexAdapter);
                    return true;
                } else {
                    Log.d("more_drabedex", "Illegal MoreDrabedex fileApiVersion " + version +
                            ", max is " + 1);
                }
			}
			catch (JSONException e) {
				// Malformed JSON or a missing "api" key ends up here, and the method returns
				// false.
				e.printStackTrace();
			}
		}
		return false;
	}

	public void cancelDownload() {
        cancelDownload = true;
        if (fileDownloader != null && !fileDownloader.isCancelled())
            fileDownloader.cancel(true);
	}

	public void execute() {
        // Cleared so that a resumed fragment can build again after an earlier pause.
        cancelDownload = false;
		if (isOnline()) {
			executeOnline();
		}
		else {
			executeOffline();
		}
	}

	// Puts groups containing this app's package first
	public class AppsGroupComparator
			implements Comparator<AppsGroup> {

		/**
		 * Read once, when the comparator is created.
		 */
		public String packageName
				= mFragment.getActivity().getPackageName();

		private AppsGroupComparator() {}

		@Override
		public int compare(AppsGroup appsGroup1, AppsGroup appsGroup2) {
			boolean has1 = appsGroup1.hasPackageName(packageName);
			boolean has2 = appsGroup2.hasPackageName(packageName);

			// Two groups that both contain the package, or that both lack it, compare equal.
			if (has1 == has2) {
				return 0;
			}
			return has1 ? -1 : 1;
		}
	}

	public final void executeOnline() {
        // The cache is accepted only if it was modified within the last hour (3600000 ms before
        // now).
        if (!loadFromCache(System.currentTimeMillis() - 3600000)) {
            String url = mFragment.getString(R.string.cx_moreDrabedex_link);
            mFragment.getProgressBar().setVisibility(View.VISIBLE);
            TextFileDownloader downloader
                    = new TextFileDownloader(url,
                    new OnTextFileDownloadListener() {
                        @Override
                        public void fileDownloadSuccessful(String text) {
                            // Only text that built successfully is written, so a bad response
                            // never replaces the cache.
                            if (buildLayout(text))
                                StreamUtils.writeString(text, getInfoCachedFile());
                            else if (hasValidActivity() && !cancelDownload) {
                                executeOffline();
                            }
                        }

                        @Override
                        public void fileDownloadFailed( ) {
                            if (hasValidActivity() && !cancelDownload)
                                executeOffline();
                        }
                    },
                    mFragment.getActivity());
            downloader.setConnectionTimeout(2000);
            downloader.setReceiveDataTimeout(4000);
            downloader.execute();
            // Stored so that cancelDownload can reach this task.
            fileDownloader = downloader;
        }
	}

	public final void executeOffline() {
        // An oldestDate of zero accepts a cached file of any age.
        if (!loadFromCache(0)) {
            AssetsTextFileDownloader
                    downloader = new AssetsTextFileDownloader(
                    "morecaynax/morecaynax.json",
                    new OnTextFileDownloadListener() {
                        @Override
                        public void fileDownloadSuccessful(String text) {
                            buildLayout(text);
                        }

                        @Override
                        public void fileDownloadFailed() {

                        }
                    },
                    mFragment.getActivity());
            downloader.execute();
            fileDownloader = downloader;
        }
	}

    public FragmentActivity getActivity() {
        return mFragment.getActivity();
    }

    public ImageDownloader getImageDownloader() {
		return imageDownloader;
	}

	public final boolean hasValidActivity() {
		// Both checks keep callbacks that arrive after the activity has closed from touching its
		// views.
		return mFragment.getActivity() != null
				&& !mFragment.getActivity().isFinishing();
	}


	public final boolean isOnline() {
		ConnectivityManager conMan = (ConnectivityManager) mFragment.getActivity()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
		// A network that is still connecting counts as online; no network info means offline.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	public final File getInfoCachedFile() {
		return new File(getMoreDrabedexDir(mFragment.getActivity()), "morecaynax.json");
	}

	public final boolean loadFromCache(long oldestDate) {
		try {
			File file = getInfoCachedFile();
			// lastModified must be strictly newer than oldestDate.
			if (isCacheEnabled && file.exists() && file.lastModified() > oldestDate) {
				String text = StreamUtils.readString(file);
				if (!TextUtils.isEmpty(text)) {
					// A cached file that fails to build is deleted so later loads don't retry it.
					if (!buildLayout(text))
						file.delete();
					else
						return true;
				}
			}
		}
		catch (Exception e) {
			// Read errors, and exceptions from building, are swallowed and reported as a cache
			// miss.
			e.printStackTrace();
		}
		return false;
	}

	public File getMoreDrabedexDir(Context context) {

		// The external cache is preferred, with the internal cache used when it is absent or not
		// writable.
		File directory = context.getExternalCacheDir();
		if (directory == null || !directory.exists() || !directory.canWrite())
			directory = context.getCacheDir();
		directory = new File(directory, "more_drabedex");
		
		// Created on demand, including any missing parent directories.
		if (!directory.exists()) directory.mkdirs();
		return directory;
	}

    public void setUseDarkBackground(boolean isDark) {
    }

}
