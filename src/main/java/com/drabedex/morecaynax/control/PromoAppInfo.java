/*
 * Holds the fields that OfflineAppPromoControl displays and passes on when the row is clicked.
 */
package com.drabedex.morecaynax.control;

public class PromoAppInfo
{
	public String appPackage;
	public String appName;
	public String appDescription;
	public int    appIconResId;
	public String appDownloads;
	public double appRating;
}
