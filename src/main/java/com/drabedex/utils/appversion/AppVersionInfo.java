/*
 * Reads the installed version from the package manager and compares it with a remotely reported
 * one.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersionInfo
{
	public static AppVersion getAppVersionInfo(Context context)
	{
		AppVersion info = new AppVersion();
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info.versionCode = packageInfo.versionCode;
			info.versionName = packageInfo.versionName;
		}
		catch(Exception e){}

		return info;
	}

	public static boolean isCurrentAppVersionLatest(AppVersion latestAppVersion, Context context)
	{
		AppVersion currentAppVerison = getAppVersionInfo(context);
		// A code of 0 on either side counts as up to date. Latest 12 against installed 10 gives
		// false, while equal codes or a latest code of 0 give true.
		if(latestAppVersion.versionCode > 0 && currentAppVerison.versionCode > 0){
			if(latestAppVersion.versionCode > currentAppVerison.versionCode) return false;
		}
		return true;
	}
}
