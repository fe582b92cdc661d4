package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drabedex.filedownloader.OnTextFileDownloadListener;
import com.drabedex.filedownloader.TextFileDownloader;
import com.drabedex.utils.antipiracy.NetworkStatus;

/**
 * Klasa sprawdzająca czy dostępna jest aktualizacja aplikacji.
 */
public class AppVersionTracker implements OnTextFileDownloadListener
{
	public String              mUrl;                             // zawiera adres url do strony z której będziemy pobierać informacje
	public Context             mContext;
	/**
	 * Appended directly to mUrl, which AppChangeLog also extends, so mUrl needs a trailing
	 * separator.
	 */
	public static String       LINK_appVersion = "appversion.txt"; // nazwa pliku na serwerze który zawiera bieżącą wersje oraz link do aplikacji
	public AppVersionCallback  mAppVersionCallback;

	public AppVersionTracker(String url, AppVersionCallback callback, Context context)
	{
		this.mUrl = url;
		this.mContext = context;
		this.mAppVersionCallback = callback;
	}

	/**
	 * Code 0 or an empty name means nothing usable is cached. The exception tells the caller to
	 * fetch instead.
	 */
	public static AppVersion getLatestAppVersion(Context context) throws NoLatestVersionAvailableException{

		SharedPreferences sharedPreferences = AppVersionPreferences.getPreferences(context);
		String versionName = sharedPreferences.getString(AppVersionPreferences.Keys.KEY_AppVersionName, ""); // nazwa wersji aplikacji
		int versionCode = sharedPreferences.getInt(AppVersionPreferences.Keys.KEY_AppVersionCode, 0); // kod aplikacji
		String changeLog = sharedPreferences.getString(AppVersionPreferences.Keys.KEY_AppChangeLog, ""); // changelog aplikacji
		String link = sharedPreferences.getString(AppVersionPreferences.Keys.KEY_AppLinkToApp, ""); // link do aplikacji
		if(versionCode != 0 && !TextUtils.isEmpty(versionName))
			return new AppVersion(versionName, versionCode, changeLog, link);
		throw new NoLatestVersionAvailableException();
	}

	public final void fetchLatestAppVersionInfo(){
		// Allows 3 s to connect and 5 s to receive data.
		TextFileDownloader downloader = new TextFileDownloader(mUrl + LINK_appVersion, this, mContext );
		downloader.setConnectionTimeout(3000);
		downloader.setReceiveDataTimeout(5000);
		downloader.execute();
	}

	@Override
	public void fileDownloadFailed() {
		mAppVersionCallback.onGettingNewAppVersionInfoFailed();
	}

	@Override
	public void fileDownloadSuccessful(String s) {
		if(TextUtils.isEmpty(s))
		{
			// pobrany plik jest pusty
			mAppVersionCallback.onCurrentAppVersionUpToDate();
			return;
		}
		// Trimmed so trailing whitespace or newlines do not break JSON parsing.
		AppVersion currentAppVersion = new AppVersion(s.trim());
		if(!AppVersionInfo.isCurrentAppVersionLatest(currentAppVersion, mContext))
		{
			// nowa wersja programu dostepna dla uzytkownika
			AppChangeLog appChangeLog = new AppChangeLog(mUrl, currentAppVersion, mAppVersionCallback, mContext);
			// The newer-version callback comes from AppChangeLog when its download finishes, not
			// from this method.
			appChangeLog.getChangeLog();
			// Clears the stored changelog. AppChangeLog writes a new one only if the download
			// yields text.
			setLatesAppVersion(currentAppVersion, mContext);
			// The check time is recorded only here. While the app is current, every unforced call
			// downloads again.
			setLastTimeCheckMillis(mContext);
			setLastTimeReminded(mContext);
		}
		else
		{
			// uzytkownik posiada aktualna wersje programu

			mAppVersionCallback.onCurrentAppVersionUpToDate();
		}
	}

	public final void setLastTimeCheckMillis(Context context)
	{
		SharedPreferences sharedPreferences = AppVersionPreferences.getPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(AppVersionPreferences.Keys.KEY_LastTimeCheckMillis, System.currentTimeMillis());
		editor.commit();
	}


	public final long getLastTimeCheckMillis(Context context)
	{
		return AppVersionPreferences.getPreferences(context).getLong(AppVersionPreferences.Keys.KEY_LastTimeCheckMillis, 0L);
	}


	public final long getLastTimeReminded(Context context)
	{
		return AppVersionPreferences.getPreferences(context).getLong(AppVersionPreferences.Keys.KEY_LastTimeReminded, 0L);
	}


	/**
	 * Metoda sprawdza dostępność nowej wersji aplikacji.
	 * @param isShowProgresDialog wymusza pobranie informacji o najnowszej wersji z serwera.
	 */
	public void isNewVersionAvailable(boolean isShowProgresDialog)
	{
		// Without a network, even a forced check stops here.
		boolean isNetworkAvailable = NetworkStatus.isNetworkAvailable(mContext);
		if(!isNetworkAvailable)
		{
			mAppVersionCallback.onNoInternetConnection();
			return;
		}

		// jeżeli upłyneło 72h od momentu ostatniego sprawdzenia lub isShowProgresDialog jest TRUE to pobierz informacje o nowszej wersji
		if(isShowProgresDialog || System.currentTimeMillis() > getLastTimeCheckMillis(mContext) + (1000*60*60*72))
		{
			fetchLatestAppVersionInfo();
		}
		else
		{
			try {
				AppVersion latestAppVersion = getLatestAppVersion(mContext);
				// jezeli biezaca wersje programu jest najnowszą
				if (AppVersionInfo.isCurrentAppVersionLatest(latestAppVersion, mContext) ||
						// nie upłyneło 72h od momentu ostatniego pokazania informacji o nowej wersji aplikacji
						System.currentTimeMillis() <= getLastTimeReminded(mContext) + (1000 * 60 * 60 * 72)) {
					mAppVersionCallback.onCurrentAppVersionUpToDate();
				} else {
					// Recorded before the callback so a repeated call inside the window stays
					// quiet.
					setLastTimeReminded(mContext);
					mAppVersionCallback.onNewAppVersionAvailable(latestAppVersion);
				}
			}catch (NoLatestVersionAvailableException e) {
				// brak danych o najnowszej wersji na telefonie, trzeba je pobrać i czekać na fileDownloadSuccessful
				fetchLatestAppVersionInfo();
			}
		}
	}


	public final void setLastTimeReminded(Context context)
	{
		SharedPreferences.Editor editor = AppVersionPreferences.getPreferences(context).edit();
		editor.putLong(AppVersionPreferences.Keys.KEY_LastTimeReminded, System.currentTimeMillis());
		editor.commit();
	}


	public final void setLatesAppVersion(AppVersion appVersion, Context context)
	{
		// Incomplete versions are not stored, so getLatestAppVersion keeps throwing for them.
		if(appVersion.versionCode == 0) return;
		if(TextUtils.isEmpty(appVersion.versionName)) return;
		SharedPreferences sharedPreferences = AppVersionPreferences.getPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(AppVersionPreferences.Keys.KEY_AppVersionCode, appVersion.versionCode);
		editor.putString(AppVersionPreferences.Keys.KEY_AppVersionName, appVersion.versionName);
		editor.putString(AppVersionPreferences.Keys.KEY_AppChangeLog, "");
		// A null link removes the key, and reading it back then gives "".
		editor.putString(AppVersionPreferences.Keys.KEY_AppLinkToApp, appVersion.linkToApp);
		editor.commit();
	}
}
