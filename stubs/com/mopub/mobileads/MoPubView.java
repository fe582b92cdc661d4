// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubView): the SDK is not served here.
// Setting an ad unit starts a load, as the app's modules expect; it loads nothing and reports NO_FILL.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout
{
    public interface BannerAdListener
    {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public String adUnitId;
    public BannerAdListener bannerAdListener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public MoPubView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
        // The SDK's MoPubView loads only on loadAd. Here the post reads the listener when it runs,
        // so a listener set right after this call still gets NO_FILL.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (bannerAdListener != null)
                    bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener)
    {
        this.bannerAdListener = bannerAdListener;
    }

    public void destroy()
    {
        bannerAdListener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
