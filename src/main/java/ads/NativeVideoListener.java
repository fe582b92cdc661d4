/*
 * Listens to Facebook MediaView video events and forwards only completion to the Google native ad
 * callback of the NativeAdHolder given at construction; every other event is ignored.
 */
package ads;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;

public final class NativeVideoListener implements MediaViewListener {

  public final NativeAdHolder nativeAd;

  public NativeVideoListener(NativeAdHolder nativeAd) {
    this.nativeAd = nativeAd;
  }

  @Override
  public void onVolumeChange(MediaView view, float volume) {
  }

  @Override
  public void onPause(MediaView view) {
  }

  @Override
  public void onPlay(MediaView view) {
  }

  @Override
  public void onComplete(MediaView view) {
    // The holder's callback is read when the event fires, so one set after this listener was made
    // is still used; null skips the report.
    MediationNativeAdCallback callback = nativeAd.callback;
    if (callback != null) {
      callback.onVideoComplete();
    }
  }

  @Override
  public void onEnterFullscreen(MediaView view) {
  }

  @Override
  public void onExitFullscreen(MediaView view) {
  }

  @Override
  public void onFullscreenBackground(MediaView view) {
  }

  @Override
  public void onFullscreenForeground(MediaView view) {
  }
}
