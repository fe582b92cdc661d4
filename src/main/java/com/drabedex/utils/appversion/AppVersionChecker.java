/*
 * Checks a server for a newer app version and reports the outcome to an AppVersionListener.
 * checkForUpdate either answers from the "cxappver" preferences or calls loadVersionInfo, whose
 * download returns through onSuccess or onFailure. When the remote versionCode is higher,
 * onSuccess caches it and hands the final report to a ChangelogLoader. Cache keys are a for code,
 * b for name, c for changelog, e for link, d for the time a newer version was found and g for the
 * time of the last report.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONObject;

import app.download.DownloadListener;
import app.download.ReferrerParams;
import app.download.UrlTextTask;
import helpers.ActivityHelper;

public final class AppVersionChecker implements DownloadListener {

    public final Context context;
    public final AppVersionListener listener;
    public final String baseUrl;

    public AppVersionChecker(String aBaseURL, AppVersionListener aListener, Context appContext) {
        baseUrl = aBaseURL;
        context = appContext;
        listener = aListener;
    }

    public final void loadVersionInfo() {
        // The file name is appended directly, so baseUrl must end with a path separator.
        String url = baseUrl + "appversion.txt";
        ReferrerParams params = new ReferrerParams(url);
        UrlTextTask task = new UrlTextTask(params, this, context);
        // This object is the task's listener, so the result comes back through onSuccess or
        // onFailure.
        task.execute();
    }

    @Override
    public void onSuccess(String data) {
        // An empty or null response counts as no update, not as a failure.
        if (TextUtils.isEmpty(data)){
            listener.onNoUpdate();
            return;
        }
        data = data.trim();
        AppVersion remoteVersion = new AppVersion();
        try {
            JSONObject json = new JSONObject(data);
            remoteVersion.versionName = json.getString("versionName");
            remoteVersion.versionCode = json.getInt("versionCode");
            if (json.has("link")) {
                remoteVersion.linkToApp = json.getString("link");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Context appContext = context;

        AppVersion thisVersion = AppVersionInfo.getAppVersionInfo(appContext);
        // Both codes must be positive, so an unreadable version on either side means no update.
        // For example, remote 12 against installed 11 starts the changelog download.
        if (remoteVersion.versionCode > 0 && thisVersion.versionCode > 0 && remoteVersion.versionCode > thisVersion.versionCode) {
            // есть обновление, надо получить список изменений
            ChangelogLoader changeLogLoader = new ChangelogLoader();
            changeLogLoader.listener = listener;
            changeLogLoader.context = appContext;
            changeLogLoader.result = remoteVersion;
            String url = baseUrl;
            Locale locale = Locale.getDefault();
            // Only a Polish default locale gets changelog_pl.json, and every other language uses
            // the English file.
            if (locale.getLanguage() != null && "pl".equalsIgnoreCase(locale.getLanguage())) {
                url += "changelog_pl.json";
            } else {
                url += "changelog_en.json";
            }
            ReferrerParams params = new ReferrerParams(url);
            UrlTextTask task = new UrlTextTask(params, changeLogLoader, appContext);
            task.execute();
            // Key c is cleared here, and ChangelogLoader stores the changelog text under c when it
            // receives some.
            if (remoteVersion.versionCode != 0 && !TextUtils.isEmpty(remoteVersion.versionName)) {
                SharedPreferences.Editor editor = appContext.getSharedPreferences("cxappver", Context.MODE_PRIVATE).edit();
                editor.putInt("a", remoteVersion.versionCode);
                editor.putString("b", remoteVersion.versionName);
                editor.putString("c", "");
                editor.putString("e", remoteVersion.linkToApp);
                editor.commit();
            }
            // d and g are written only when a newer version is found. d opens the three-day window
            // in which checkForUpdate answers from the cache.
            appContext.getSharedPreferences("cxappver", Context.MODE_PRIVATE).edit()
                    .putLong("d", System.currentTimeMillis())
                    .commit();
            appContext.getSharedPreferences("cxappver", Context.MODE_PRIVATE).edit()
                    .putLong("g", System.currentTimeMillis())
                    .commit();
        } else { // обновление не требуется
            listener.onNoUpdate();
        }
    }

    @Override
    public void onFailure() {
        // A failed version download becomes onLoadFailed and changes no preference.
        listener.onLoadFailed();
    }

    public void checkForUpdate(boolean forceCheck) {

        Context appContext = context;
        boolean useLocalData = false;
        // Without a network connection the check stops here, even when cached data could answer
        // it.
        if (!ActivityHelper.isNetworkAvailable(appContext)){
            listener.onNoConnection();
            return;
        }
        // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which is three days and fits in an int. With
        // d never set it reads 0, the window has long passed, and the network is used.
        if (!forceCheck && System.currentTimeMillis() <= appContext.getSharedPreferences("cxappver", Context.MODE_PRIVATE).getLong("d", 0) + 3 * 24 * 60 * 60 * 1000) {
            useLocalData = true;
        }
        if (useLocalData) {
            try {
                AppVersion remoteVersion = getCachedVersion(appContext);
                AppVersion thisVersion = AppVersionInfo.getAppVersionInfo(appContext);
                if (remoteVersion.versionCode > 0 && thisVersion.versionCode > 0 && remoteVersion.versionCode > thisVersion.versionCode) {
                    // An update from the cache is reported at most once per three days from g.
                    // onSuccess writes g right after d, so inside the window opened by d this test
                    // passes only if g is older than d.
                    if (System.currentTimeMillis() > appContext.getSharedPreferences("cxappver", Context.MODE_PRIVATE).getLong("g", 0) + 3 * 24 * 60 * 60 * 1000) {
                        appContext.getSharedPreferences("cxappver", Context.MODE_PRIVATE).edit()
                                .putLong("g", System.currentTimeMillis())
                                .commit();
                        listener.onUpdateAvailable(remoteVersion);
                        return;
                    }
                }
                // new version is not available
                listener.onNoUpdate();
            } catch (MissingVersionException e) {
                // A cache without both a code and a name falls back to a network check.
                loadVersionInfo();
            }
        } else {
            loadVersionInfo();
        }
    }


    /**
     * Reads keys a, b, c and e from "cxappver", and absent strings default to empty.
     */
    public static AppVersion getCachedVersion(Context appContext) throws MissingVersionException {
        String versionName = appContext.getSharedPreferences("cxappver", Context.MODE_PRIVATE).getString("b", "");
        int versionCode = appContext.getSharedPreferences("cxappver", Context.MODE_PRIVATE).getInt("a", 0);
        String changeLog = appContext.getSharedPreferences("cxappver", Context.MODE_PRIVATE).getString("c", "");
        String link = appContext.getSharedPreferences("cxappver", Context.MODE_PRIVATE).getString("e", "");
        // Both a nonzero code and a nonempty name are required, which is the same pair onSuccess
        // checks before writing them.
        if (versionCode == 0 || TextUtils.isEmpty(versionName)) {
            throw new MissingVersionException();
        }
        AppVersion version = new AppVersion();
        version.versionName = versionName;
        version.versionCode = versionCode;
        version.changeLog = changeLog;
        version.linkToApp = link;
        return version;
    }
}
