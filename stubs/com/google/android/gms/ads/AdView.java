// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): the SDK is not served here.
// It loads nothing: every loadAd reports "no fill" to the listener, so the app's own house ads show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
    public AdSize adSize;
    public String adUnitId;
    public AdListener adListener;
    public boolean destroyed;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    /**
     * Reports no fill later on the main thread, as the SDK reports after its request.
     */
    public void loadAd(AdRequest request)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!destroyed && adListener != null)
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    /**
     * Does nothing here, whereas the SDK's AdView pauses its own processing.
     */
    public void pause()
    {
    }

    public void resume()
    {
    }

    public void destroy()
    {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
