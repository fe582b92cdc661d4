// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): the SDK is not served here.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed()
    {
    }

    /**
     * The older form of the failure callback; the LoadAdError form hands its code on to it.
     */
    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdFailedToLoad(LoadAdError error)
    {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdLeftApplication()
    {
    }

    public void onAdOpened()
    {
    }

    public void onAdLoaded()
    {
    }
}
