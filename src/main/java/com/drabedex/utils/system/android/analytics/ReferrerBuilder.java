/*
 * Builds a URL-encoded referrer query fragment from a UTM source and an optional medium, which is
 * left out when empty.
 */
package com.drabedex.utils.system.android.analytics;

import android.net.Uri;
import android.text.TextUtils;

public class ReferrerBuilder
{
	public String mSource;
	public String mMedium;

	public ReferrerBuilder(String source, String medium)
	{
		this.mSource = source;
		this.mMedium = medium;
	}

	public String build()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("utm_source=");
		builder.append(mSource);

		if (!TextUtils.isEmpty(mMedium)) {
			builder.append("&utm_medium=");
			builder.append(mMedium);
		}

		// For source "app" and medium "menu" this gives
		// "&referrer=utm_source%3Dapp%26utm_medium%3Dmenu".
		return "&referrer=" + Uri.encode(builder.toString());
	}

	public void setMedium(String medium)
	{
		this.mMedium = medium;
	}
}
