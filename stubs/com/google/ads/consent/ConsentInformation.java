// Stand-in for the Google consent SDK (com.google.ads.consent.ConsentInformation): the SDK is not served here.
// There is no consent server: an update fails, and the location stays unknown (counted as EEA).
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation
{
    public static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context)
    {
        if (instance == null)
            instance = new ConsentInformation();
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown()
    {
        return true;
    }

    /**
     * The publisher ids are ignored, and the listener always gets the failure on a later pass of
     * the main looper.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onFailedToUpdateConsentInfo("Consent server not available");
            }
        });
    }
}
