/*
 * Opens the private preferences file used by the version classes and names the keys stored in it.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.SharedPreferences;

public class AppVersionPreferences
{
	public static SharedPreferences getPreferences(Context context){
		return context.getSharedPreferences(Keys.KEY_PrefCatalog, Context.MODE_PRIVATE);
	}

	public static class Keys
	{
		/**
		 * Renaming a key leaves values already saved under the old name unreachable.
		 */
		public static String
				KEY_PrefCatalog = "cxappver",
				KEY_AppVersionCode = "a",
				KEY_AppVersionName = "b",
				KEY_AppChangeLog = "c",
				KEY_AppLinkToApp = "e",
				KEY_LastTimeCheckMillis = "d",
				KEY_LastTimeReminded = "g";
	}
}
