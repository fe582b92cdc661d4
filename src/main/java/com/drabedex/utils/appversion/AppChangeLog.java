/*
 * Fetches the changelog for a newer app version and hands that version to the callback.
 * getChangeLog starts a download, and the downloader then calls fileDownloadSuccessful or
 * fileDownloadFailed. Both of these end in onNewAppVersionAvailable. On failure the changelog is
 * empty. On success, text built from entries newer than the installed build is stored in
 * preferences.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drabedex.filedownloader.OnTextFileDownloadListener;
import com.drabedex.filedownloader.TextFileDownloader;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppChangeLog implements OnTextFileDownloadListener
{
	public Context         mContext;
	public String          mUrl;
	public AppVersion      mAppVersion;
	public AppVersionCallback mVersionCallback;

	public AppChangeLog(String url, AppVersion appVersion, AppVersionCallback appVersionCallback, Context context)
	{
		mUrl            = url;
		mVersionCallback    = appVersionCallback;
		mContext        = context;
		mAppVersion     = appVersion;
	}

	@Override
	public void fileDownloadFailed() {
		mAppVersion.changeLog = "";
		mVersionCallback.onNewAppVersionAvailable(mAppVersion);
	}

	@Override
	public void fileDownloadSuccessful(String s) {
		mAppVersion.changeLog = parseJson(s);
		// An empty result is not stored, so the changelog saved earlier stays as it was.
		if (!TextUtils.isEmpty(mAppVersion.changeLog)) {
			updateLatesAppVersionChangeLog(mAppVersion.changeLog, mContext);
		}
		mVersionCallback.onNewAppVersionAvailable(mAppVersion);
	}

	public void getChangeLog()
	{
		String url = mUrl;
		Locale locale = Locale.getDefault();
		boolean isLangEng = true;
		// Only the language code "pl" picks the Polish file; any other language, such as "de",
		// gets the English one. The file name is appended directly to mUrl.
		if (locale.getLanguage() != null && "pl".equalsIgnoreCase(locale.getLanguage())) isLangEng = false;

		if (isLangEng) url += "changelog_en.json";
		else url += "changelog_pl.json";

		TextFileDownloader downloader = new TextFileDownloader(url, this, mContext );
		downloader.setConnectionTimeout(3000);
		downloader.setReceiveDataTimeout(5000);
		downloader.execute();
	}

	public final String parseJson(String rawJson){

		// Only entries whose versionCode is above the installed one are kept. With installed code
		// 10 and entries 10, 11 and 12, the text for 11 and 12 is built in array order, each
		// preceded by two newlines.
		int appVersionCode = AppVersionInfo.getAppVersionInfo(mContext).versionCode;
		StringBuilder sb = new StringBuilder();

		try
		{
			JSONObject json = new JSONObject(rawJson);
			JSONArray jArray = json.getJSONArray("versions");

			for(int i = 0; i < jArray.length(); i++)
			{
				// A malformed entry is skipped on its own, while an unreadable document or a
				// missing "versions" array yields an empty string.
				try
				{
					JSONObject object = jArray.getJSONObject(i);
					if(object.getInt("versionCode") > appVersionCode)
						sb.append(String.format("\n\n%s\n%s", object.getString("versionName"), object.getString("changeLog")));
				}
				catch (Exception e){ e.printStackTrace(); }
			}
		}
		catch (Exception e){ e.printStackTrace(); }
		return sb.toString();
	}

	public final void updateLatesAppVersionChangeLog(String changeLog, Context context)
	{
		if(TextUtils.isEmpty(changeLog)) return;
		SharedPreferences sharedPreferences = AppVersionPreferences.getPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(AppVersionPreferences.Keys.KEY_AppChangeLog, changeLog);
		editor.commit();
	}
}
