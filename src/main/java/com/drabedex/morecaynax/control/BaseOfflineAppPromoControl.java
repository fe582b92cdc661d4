/*
 * A LinearLayout base for promo rows whose click handling passes the app's package and a referrer
 * string to AppsMarketOpener.startAppsMarket; appInfo must be non-null.
 */
package com.drabedex.morecaynax.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drabedex.android.activity.AppsMarketOpener;

public class BaseOfflineAppPromoControl extends LinearLayout
{
	public BaseOfflineAppPromoControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void handleOnClick(String referrer, PromoAppInfo appInfo, Context context)
	{
		AppsMarketOpener.startAppsMarket(appInfo.appPackage, referrer, context);
	}
}
