/*
 * Holds one process-wide AppHelper, which setDefault must register before getDefault or getStrings
 * is called.
 */
package com.drabedex.utils.system.android.application;

public class AppHelperProvider
{
	public static AppHelper defaultInstance;

	public static void setDefault(AppHelper instance)
	{
		defaultInstance = instance;
	}

	public static AppHelper getDefault()
	{
		// Throws rather than returning null when nothing is registered.
		if (defaultInstance == null)
			throw new NullPointerException("Add AppHelperProvider.setDefault() in aplication class");
		return defaultInstance;
	}

	public static StringsDecryptor getStrings()
	{
		return getDefault().getStringsDecryptor();
	}
}
