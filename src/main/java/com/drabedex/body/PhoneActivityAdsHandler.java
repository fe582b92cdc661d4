/*
 * Configures the main activity's banner on top of BannerAdsHandler. The constructor registers the
 * AdMob and MoPub modules, and the overrides supply the layout ids and referrer names the base
 * class asks for. Showing is gated behind bannerAllowed, which only setBannerAllowed changes, so
 * setBannerVisibility(true) has no visible effect until the banner is allowed.
 */
package com.drabedex.body;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.ads.banner.AdmobModule;
import com.drabedex.ads.banner.BannerAdsHandler;
import com.drabedex.ads.banner.MopubModule;
import com.drabedex.body.ui.R;
import com.google.android.gms.ads.AdSize;

/**
 * The banner of the main activity: the network modules in order, then the house ads of
 * BannerAdsHandler. The start queue turns it off on the onboarding screens and on again later.
 */
public class PhoneActivityAdsHandler extends BannerAdsHandler
{
    /**
     * No ad unit ids ship with the code; the ad SDKs answer "no fill" for any id here.
     */
    public static final String ADMOB_BANNER_ID = "";
    public static final String MOPUB_PHONE_ID = "";

    /**
     * False until the start queue allows the banner; while false the banner stays hidden.
     */
    public boolean bannerAllowed;

    public PhoneActivityAdsHandler(FragmentActivity activity)
    {
        super(activity);
        // Modules are tried in the order they are added: AdMob with a standard BANNER size first,
        // then MoPub.
        addModule(new AdmobModule(activity, this, AdSize.BANNER, ADMOB_BANNER_ID));
        addModule(new MopubModule(activity, this));
    }

    /**
     * Turning the flag off hides the banner at once; turning it on shows nothing until
     * setBannerVisibility(true) is called.
     */
    public void setBannerAllowed(boolean allowed)
    {
        bannerAllowed = allowed;
        if (!allowed)
            hideBannerAd();
    }

    /**
     * Showing works only while the banner is allowed.
     */
    public void setBannerVisibility(boolean visible)
    {
        // Example: setBannerVisibility(true) while bannerAllowed is false takes the else branch
        // and hides the banner.
        if (visible && bannerAllowed)
            showBannerAd();
        else
            hideBannerAd();
    }

    @Override
    public String getRefererBuilderMediumName()
    {
        // Medium name that the base class puts into the referrer it builds for house ads.
        return "banner";
    }

    /**
     * The same source name the more-apps list uses for this app.
     */
    @Override
    public String getRefererBuilderSourceName()
    {
        return "bm";
    }

    @Override
    public String getMoPubPhoneId()
    {
        return MOPUB_PHONE_ID;
    }

    @Override
    public int getAdTextInfoViewResId()
    {
        // Both ids come from the ui module's R, so the layout the activity uses must contain views
        // with ids ad_info and ad_main.
        return R.id.ad_info;
    }

    @Override
    public int getLayAdMainResId()
    {
        return R.id.ad_main;
    }
}
