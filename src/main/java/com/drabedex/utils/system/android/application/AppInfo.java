/*
 * Builds an email subject from a prefix, the installed version name, some text and the device
 * locale.
 */
package com.drabedex.utils.system.android.application;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Информация о приложении.
 */
public class AppInfo
{
	/**
	 * @param emailPrefix Префикс для темы письма.
	 * @param emailText Текст темы письма.
	 * @return Возвращает заголовок для письма.
	 */
	public static String getMailContactTitle(String emailPrefix, String emailText, Context context)
	{
		// langInfo gets the variant, then the country, each after a hyphen, so the variant comes
		// before the country.
		Locale        logLocal = Locale.getDefault();
		StringBuilder langInfo  = new StringBuilder();
		if (!TextUtils.isEmpty(logLocal.getVariant()))
			langInfo.append("-").append(logLocal.getVariant());
		if (!TextUtils.isEmpty(logLocal.getCountry()))
			langInfo.append("-").append(logLocal.getCountry());

		// Stays empty if the package lookup throws, because the catch ignores the error.
		String appVersion = "";
		try
		{
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) { }

		StringBuilder title = new StringBuilder();
		// With prefix "App", version "1.2", text "Feedback" and locale en_US, the title is "App
		// 1.2 - Feedback (en-US)".
		title.append(emailPrefix)
				.append(" ")
				.append(appVersion)
				.append(" - ")
				.append(emailText)
				.append(" (")
				.append(logLocal.getLanguage())
				.append(langInfo)
				.append(")");

		return title.toString();
	}
}
