/*
 * Adapts a Facebook Audience Network banner to the Google mobile ads mediation banner contract by
 * forwarding the Facebook SDK's listener events to Google callbacks. The load callback is fixed at
 * construction. onAdLoaded exchanges it for the per-ad callback stored in callback, which click
 * and impression reports need. Until a load succeeds, those reports are dropped.
 */
package ads;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

public final class FacebookBannerAd implements MediationBannerAd, AdListener {

  public MediationBannerAdCallback callback;
  public FrameLayout container;
  public AdView adView;
  public final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback;

  public FacebookBannerAd(MediationBannerAdConfiguration configuration,
                   MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
    this.loadCallback = callback;
  }

  @Override
  public View getView() {
    return container;
  }

  @Override
  public void onAdClicked(Ad ad) {
    if (callback != null) {
      callback.reportAdClicked();
      // A click is reported as a click, an open and leaving the app, in that order.
      callback.onAdOpened();
      callback.onAdLeftApplication();
    }
  }

  @Override
  public void onAdLoaded(Ad ad) {
    // The callback returned here is the one later click and impression events use; before this
    // they see null.
    callback = loadCallback.onSuccess(this);
  }

  @Override
  public void onError(Ad ad, AdError error) {
    // The adapter converts the Facebook error into the Google AdError that the failure callback
    // expects.
    com.google.android.gms.ads.AdError adError = FacebookMediationAdapter.getAdError(error);
    adError.getMessage();
    loadCallback.onFailure(adError);
  }

  @Override
  public void onLoggingImpression(Ad ad) {
    if (callback != null) {
      callback.reportAdImpression();
    }
  }
}
