/*
 * Receives the outcome of an update check: a newer version, up to date, a failed fetch, or no
 * network.
 */
package com.drabedex.utils.appversion;

public interface AppVersionCallback
{
	void onNewAppVersionAvailable   (AppVersion currentAppVersion);
	void onCurrentAppVersionUpToDate();
	void onGettingNewAppVersionInfoFailed();
	void onNoInternetConnection     ();
}
