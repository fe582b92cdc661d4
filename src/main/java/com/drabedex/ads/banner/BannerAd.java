/*
 * Base class for the banner providers that BannerAdsHandler rotates through. Subclasses supply
 * availability, a name, the request and view attachment. startLoad resets the per-load counters
 * and then calls requestAd, and each subclass reports its result back through onLoadFailed,
 * onLoadFailedAgain or onLoaded. Failure callbacks make the handler show the next ad, while
 * onLoaded updates the handler's shared loadState and can arm its refresh timer.
 */
package com.drabedex.ads.banner;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.LinearLayout;

public abstract class BannerAd {
  public final Activity activity;
  public long lastFailTime;
  /**
   * Counts every result reported since the last startLoad, successes included; lastFailTime stamps
   * only the first of them.
   */
  public int failCount = 0;
  public final BannerAdsHandler handler;
  public long loadedTime;

  public BannerAd(Activity activity, BannerAdsHandler handler) {
    this.activity = activity;
    this.handler = handler;
  }

  public abstract boolean isAvailable(BannerAdsHandler.AdLoadState loadState);

  public abstract String getProviderName();

  public abstract void requestAd();

  public abstract void addAdView(LinearLayout adContainer);

  public void onStart() {
  }

  public void pause() {
  }

  public void resume() {
  }

  public void destroy() {
  }

  public void destroyAd() {
    destroy();
  }

  public final void startLoad() {
    getProviderName();

    // The reset happens before requestAd because a subclass may report its result synchronously
    // inside requestAd.
    failCount = 0;
    loadedTime = SystemClock.elapsedRealtime();
    lastFailTime = 0;

    requestAd();
  }

  public final void applyAdUnit(String adUnit) {
    if (TextUtils.isEmpty(adUnit)) {
      getProviderName();
    } else {
      getProviderName();
    }
  }

  public final void onLoadFailed() {
    failCount++;
    // Only the first callback stamps the time: after startLoad, one failure makes failCount 1 and
    // sets lastFailTime, and a second failure leaves it unchanged.
    if (failCount > 1) {
      getProviderName();
    } else {
      lastFailTime = SystemClock.elapsedRealtime();
      getProviderName();
    }

    // While the handler is paused, a failure is counted but the rotation does not advance.
    if (!handler.paused) {
      handler.showNext();
    }
  }

  public final void onLoadFailedAgain() {
    failCount++;
    if (failCount > 1) {
      getProviderName();
    } else {
      lastFailTime = SystemClock.elapsedRealtime();
      getProviderName();
    }

    if (!handler.paused) {
      handler.showNext();
    }
  }

  public final void onLoaded() {
    failCount++;
    if (failCount > 1) {
      getProviderName();
    } else {
      lastFailTime = SystemClock.elapsedRealtime();
      getProviderName();
    }

    if (!handler.paused) {
      handler.loadState.status = BannerAdsHandler.AdLoadStatus.BANNER_LOADED;
      handler.loadState.loadCount++;
      long time = SystemClock.uptimeMillis();

      // loadTime keeps the moment of the first successful load, when loadCount goes from 0 to 1.
      if (handler.loadState.loadCount == 1) {
        handler.loadState.loadTime = time;
      }

      if (handler.loadState.loadCount <= 1) {
        if (handler.loadState.status != BannerAdsHandler.AdLoadStatus.BANNER_LOADED) {
          SystemClock.uptimeMillis();
        }

        // Schedule the next refresh of the banner currently shown.
        if (this == handler.currentAd) {
          BannerAdsHandler.AdRefreshHandler refreshHandler = handler.refreshHandler;
          refreshHandler.wasReady = refreshHandler.isReady();
          refreshHandler.removeMessages(0);
          // Pending message 0 is removed first so only one refresh is queued, then a new one is
          // posted for 10000 ms later; wasReady keeps the readiness seen just before rescheduling.
          refreshHandler.sendEmptyMessageDelayed(0, 10000L);
        }
      }
    }
  }
}
