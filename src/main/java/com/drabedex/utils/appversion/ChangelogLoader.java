/*
 * Second stage of an update check. It parses a changelog with a versions array, joins the entries
 * newer than the installed app into result.changeLog, and then calls onUpdateAvailable with
 * result. The public fields listener, context and result must be set before the download finishes.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.download.DownloadListener;

public final class ChangelogLoader implements DownloadListener {
    public AppVersionListener listener;
    public Context            context;
    public AppVersion         result;

    @Override
    public void onSuccess(String response) {
        AppVersion version = AppVersionInfo.getAppVersionInfo(context);
        int installedVersionCode = version.versionCode;
        StringBuilder changeLog = new StringBuilder();
        try {
            JSONObject jobj = new JSONObject(response);
            JSONArray versions = jobj.getJSONArray("versions");
            for (int i = 0; i < versions.length(); i++) {
                try {
                    JSONObject jverInfo = versions.getJSONObject(i);
                    // With installed code 10, an entry with versionCode 11, versionName "1.1" and
                    // changeLog "Fixes" adds "\n\n1.1\nFixes". Entries at 10 or below are skipped.
                    if (jverInfo.getInt("versionCode") > installedVersionCode) {
                        changeLog.append("\n\n" + jverInfo.getString("versionName") + "\n" + jverInfo.getString("changeLog"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.changeLog = changeLog.toString();
        // Only nonempty text is cached, so the c value that AppVersionChecker cleared stays empty
        // when no entry applies.
        if (!TextUtils.isEmpty(result.changeLog)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("cxappver", 0).edit();
            editor.putString("c", result.changeLog);
            editor.commit();
        }
        listener.onUpdateAvailable(result);
    }

    @Override
    public void onFailure() {
        result.changeLog = "";
        // A failed changelog download still reports the update, only with an empty changelog.
        listener.onUpdateAvailable(result);
    }
}
