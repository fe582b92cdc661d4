/*
 * Binds one promoted App into a RecyclerView row, showing a downloaded promo image or, if none can
 * be had, a card built from bundled resources. build either starts an image download sized to the
 * screen and language, or goes straight to the card. The downloader answers through
 * fileDownloadSuccessful or onError, which switch to the UI thread and choose which of the
 * progress bar, image layout and control layout is visible. Callbacks read the app field when they
 * run, not the App that started the download, because build replaces that field each time.
 */
package com.drabedex.morecaynax.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.filedownloader.OnImageDownloadListener;
import com.drabedex.morecaynax.control.OfflineAppPromoControl;
import com.drabedex.morecaynax.control.PromoAppInfo;
import com.drabedex.morecaynax.data.App;
import com.drabedex.morecaynax.fragment.MoreDrabedexBuilder;
import com.drabedex.morecaynax.utils.DrabedexPromoTrackingParams;
import com.drabedex.promo.apps.R;
import com.drabedex.utils.system.android.analytics.ReferrerBuilder;

import java.io.File;
import java.util.Locale;

public class AppView extends BaseAppView implements OnImageDownloadListener, View.OnClickListener {
  public final FragmentActivity activity;
  public       App           app;
  public       MoreDrabedexBuilder builder;
  public final ImageView     imageView;
  public final ProgressBar   progressBar;
  public final FrameLayout   promoControlLayout;
  public final ViewGroup     promoImageLayout;

  /**
   * This is read only when the fallback card is shown, so a change takes effect on the next
   * fallback and not on a card already on screen.
   */
  public boolean mUseDarkBackgroud;

  public AppView(View itemView, MoreDrabedexBuilder builder) {
    super(itemView);
    this.activity = builder.getActivity();
    this.builder = builder;
    imageView = (ImageView) itemView.findViewById(R.id.image);
    // Only the downloaded image sends taps to onClick, and the referrer there marks them as image
    // clicks.
    imageView.setOnClickListener(this);
    progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
    promoControlLayout = (FrameLayout) itemView.findViewById(R.id.promo_control_layout);
    promoImageLayout = (ViewGroup) itemView.findViewById(R.id.promo_image_layout);
  }

  public void build(App app) {
    this.app = app;
    // An App without an image never starts a download and shows the card at once.
    if (app.hasImage()) {
      executeDownloadImage(builder, app);
    } else {
      showOldAppPromoControl(app, activity);
    }
  }

  public final void executeDownloadImage(MoreDrabedexBuilder builder, App app) {
    // The progress bar stays visible until one of the download callbacks hides it.
    progressBar.setVisibility(View.VISIBLE);
    // The URL depends on the screen size in pixels and the two-letter language code, for example
    // "en", so different devices can ask for different images.
    String absoluteImageUrl = app.getAbsoluteImageUrl(getScreenSize(), Locale.getDefault().getLanguage());
    builder.getImageDownloader().execute(absoluteImageUrl, this);
  }

  @Override
  public void fileDownloadSuccessful(final File imageFile) {
    // If the activity is gone or finishing, the result is dropped and the row keeps its current
    // state.
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // A null or missing file is handled like a download error and shows the card.
          if (imageFile == null || !imageFile.exists()) {
            showOldAppPromoControl(app, activity);
          } else {
            progressBar.setVisibility(View.GONE);
            promoControlLayout.setVisibility(View.GONE);
            promoImageLayout.setVisibility(View.VISIBLE);
            setImage(imageFile);
          }
        }
      });
    }
  }

  public final Point getScreenSize() {
    Display display = builder.getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    // API 13 and later fill the Point through getSize. Older versions read width and height
    // separately, and both paths return the display size in pixels.
    if (Build.VERSION.SDK_INT >= 13) {
      display.getSize(point);
    } else {
      point.x = display.getWidth();
      point.y = display.getHeight();
    }
    return point;
  }

  @Override
  public void onClick(View v) {
    // The referrer starts from the host app's source with medium "appwall", and that medium is
    // then overwritten so image taps are told apart from other app-wall clicks.
    ReferrerBuilder referrerBuilder = new DrabedexPromoTrackingParams().getReferrerBuilder(activity);
    referrerBuilder.setMedium("imageappwall");
    handleOnClick(referrerBuilder.build(), app, activity);
  }

  @Override
  public void onError(Exception exception) {
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          showOldAppPromoControl(app, activity);
        }
      });
    }
  }

  public final void setImage(File imageFile) {
    // decodeFile returns null for a file it cannot decode, which leaves the ImageView empty.
    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
    imageView.setImageBitmap(bitmap);
    // adjustViewBounds lets the view take the bitmap's aspect ratio, and requestLayout makes the
    // row measure again for the new height.
    imageView.setAdjustViewBounds(true);
    imageView.requestLayout();
  }

  public final void showOldAppPromoControl(App app, Context context) {
    promoImageLayout.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    promoControlLayout.setVisibility(View.VISIBLE);
    // For ids the factory does not know, info is null and the control layout is left visible but
    // unchanged.
    PromoAppInfo info = PromoAppInfoFactory.create(context, app.getId());
    if (info != null) {
      // Reuse the existing promo control if one was already added
      if (promoControlLayout.getChildCount() == 0) {
        OfflineAppPromoControl offlineAppPromoControl = new OfflineAppPromoControl(context, null);
        offlineAppPromoControl.useDarkBackground(mUseDarkBackgroud);
        offlineAppPromoControl.setAppInfo(info);
        promoControlLayout.addView(offlineAppPromoControl);
        return;
      }
      // The cast relies on this method being the only code that adds children to
      // promoControlLayout.
      OfflineAppPromoControl childAt = (OfflineAppPromoControl) promoControlLayout.getChildAt(0);
      childAt.useDarkBackground(mUseDarkBackgroud);
      childAt.setAppInfo(info);
    }
  }
}
