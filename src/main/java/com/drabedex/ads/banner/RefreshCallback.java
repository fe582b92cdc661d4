/*
 * Handles the house ad's timer message: it either asks the shared handler to reload or refreshes
 * the house ad again.
 */
package com.drabedex.ads.banner;

import android.os.Handler;
import android.os.Message;

public final class RefreshCallback implements Handler.Callback {
  public final HomeAdBanner banner;

  public RefreshCallback(HomeAdBanner bar) {
    this.banner = bar;
  }

  @Override
  public boolean handleMessage(Message message) {
    HomeAdBanner homeAd = this.banner;
    BannerAdsHandler.AdRefreshHandler handler = homeAd.handler.refreshHandler;
    // failCount above 1 means two or more results have come in since startLoad; together with an
    // absent or ready refresh handler, this hands control to reloadAd.
    if ((handler == null || handler.isReady()) && homeAd.failCount > 1) {
      homeAd.handler.reloadAd();
    } else {
      // requestAd also re-posts the 30 second timer, so the loop continues.
      homeAd.requestAd();
    }
    return true;
  }
}
