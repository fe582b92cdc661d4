/*
 * Wraps a Google Mobile Ads AdView as one banner provider for BannerAdsHandler. addAdView builds
 * the AdView once from adSize and adUnitId and puts it in the container, and requestAd loads a new
 * AdRequest into that view, so addAdView must run first or adView is null. The inner listener
 * passes SDK results to BannerAd: failures go to onLoadFailed or onLoadFailedAgain, and success
 * goes to onLoaded after the house ad placeholder is removed. pause, resume and destroy pass the
 * activity lifecycle on to the view.
 */
package com.drabedex.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ads.home.AdPolicy;
import app.ads.home.AdResourceIds;
import util.ActivityHelper;

public class AdMobBanner extends BannerAd {
  public String adUnitId;
  public AdSize adSize;
  public AdView adView;

  @Override
  public boolean isAvailable(BannerAdsHandler.AdLoadState loadState) {
    Activity activity = this.activity;
    // Both the connectivity check and the ad policy must pass; if either fails, this provider is
    // reported as unavailable.
    if (!android.support.v4.media.a_2.a(ActivityHelper.getConnectivityManager(activity)))
      return false;
    if (!AdPolicy.getInstance(activity).isAllowed(activity))
      return false;
    return true;
  }

  @Override
  public String getProviderName() {
    return "AdMob";
  }

  @Override
  public void requestAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
  }

  @Override
  public void addAdView(LinearLayout adContainer) {
    // The view is reused across requests; destroy sets it back to null, so the next call builds a
    // fresh one.
    if (adView == null) {
      adView = new AdView(activity);
      adView.setAdSize(adSize);
      adView.setAdUnitId(adUnitId);
      // This fixed id is what the container lookup below uses to tell whether the view is already
      // attached.
      adView.setId(AdResourceIds.mopub_id2);
      adView.setAdListener(new AdMobListener());
    }

    // Adding is skipped when a view with this id is already in the container, so repeated calls
    // attach the view only once.
    if (adContainer.findViewById(AdResourceIds.mopub_id2) == null) {
      handler.prepareContainer();
      adContainer.addView(adView);
    }
  }

  @Override
  public void pause() {
    if (adView != null) {
      adView.pause();
    }
  }

  @Override
  public void resume() {
    if (adView != null) {
      adView.resume();
    }
  }

  @Override
  public void destroy() {
    if (adView != null) {
      try {
        adView.destroy();
      } catch (Exception e) {}
    }
    // The field is cleared even when destroy throws, so a broken view is never reused.
    adView = null;
  }

  public AdMobBanner(Activity activity, BannerAdsHandler handler) {
    super(activity, handler);
  }

  public final class AdMobListener extends AdListener {

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
      error.getMessage();
      // The four listed SDK codes go to onLoadFailed, and any other code goes to
      // onLoadFailedAgain; both count the result and move the handler to the next ad unless it is
      // paused.
      switch (error.getCode()) {
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
          onLoadFailed();
          break;

        case AdRequest.ERROR_CODE_INVALID_REQUEST:
          onLoadFailed();
          break;

        case AdRequest.ERROR_CODE_NETWORK_ERROR:
          onLoadFailed();
          break;

        case AdRequest.ERROR_CODE_NO_FILL:
          onLoadFailed();
          break;

        default:
          onLoadFailedAgain();
          break;
      }
    }


    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLoaded() {
      // Remove the house ad placeholder once the real banner is in.
      if (handler.adLayout != null) {
        View homeAd = handler.adLayout.findViewById(AdResourceIds.ad_home);
        if (homeAd != null) {
          handler.adLayout.removeView(homeAd);
          handler.adLayout.setBackground(null);
        }
      }
      applyAdUnit(null);
      onLoaded();
    }

    @Override
    public void onAdOpened() {
    }
  }
}
