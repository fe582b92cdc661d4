/*
 * Final banner view type that adds nothing, passing its activity and handler straight to
 * AdMobBanner.
 */
package ads2;

import android.app.Activity;

import com.drabedex.ads.banner.AdMobBanner;
import com.drabedex.ads.banner.BannerAdsHandler;

public final class BannerAdView extends AdMobBanner {
    public BannerAdView(Activity activity, BannerAdsHandler handler) {
        super(activity, handler);
    }
}
