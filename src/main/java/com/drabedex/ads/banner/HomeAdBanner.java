/*
 * Shows the app's own house ad as a banner provider that is always available. addAdView clears the
 * handler's ads and fills the container with the image made by the house ad loader. requestAd
 * refreshes that image, re-arms a 30 second timer on refreshHandler and reports success at once.
 * refreshHandler must be set before requestAd or destroy is called.
 */
package com.drabedex.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ads2.AdPlacement;
import n0.b0_2;

public final class HomeAdBanner extends BannerAd {
  public app.ads.home.HomeAdBanner homeAdLoader;
  public ImageView adImage;
  public Handler refreshHandler;

  @Override
  public boolean isAvailable(BannerAdsHandler.AdLoadState loadState) {
    return true;
  }

  @Override
  public String getProviderName() {
    return "HomeAd";
  }

  @Override
  public void requestAd() {
    // Before addAdView the loader is null, so only the timer is re-armed.
    if (homeAdLoader != null) {
      homeAdLoader.refreshAd(activity);
    }

    refreshHandler.removeMessages(0);
    refreshHandler.sendEmptyMessageDelayed(0, 30000L);

    applyAdUnit(null);
    // Success is reported synchronously; after startLoad this makes failCount 1.
    onLoaded();
  }

  @Override
  public void addAdView(LinearLayout adContainer) {
    handler.clearAds();

    homeAdLoader = new app.ads.home.HomeAdBanner(AdPlacement.BANNER, adContainer, activity);
    adImage = homeAdLoader.createAdView(handler, activity);

    adContainer.removeAllViews();
    adContainer.addView(adImage);
  }

  @Override
  public void destroy() {
    refreshHandler.removeMessages(0);
    if (adImage != null) {
      b0_2.d_2.q(adImage, null);
    }
  }

  public HomeAdBanner(Activity activity, BannerAdsHandler handler) {
    super(activity, handler);
  }

}
