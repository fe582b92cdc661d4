/*
 * Shows a house ad: one ImageView whose background is a randomly picked drawable for one of seven
 * package names, and whose click opens the store page for that package. onCreateView must run
 * before onBannerLoad, because onBannerLoad and the picker write to imgHomeAd. Each load schedules
 * message 0 on handler for 30 seconds later. When it fires, the callback either calls the banner
 * handler's onRestoreNetworkConnection (if isOnline() and isRefresh() are both true) or calls
 * onBannerLoad again, which rotates the image. onStop cancels the pending message and clears the
 * image.
 */
package com.drabedex.ads.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.drabedex.ads.R;
import com.drabedex.utils.system.android.analytics.ReferrerBuilder;

import java.util.Random;

public class HomeAdModule extends AdModule {

    public ImageView imgHomeAd;
    /**
     * Seeded with the current time, so the sequence of picks differs between runs.
     */
    public Random random = new Random(System.currentTimeMillis());

    public HomeAdModule(Context context, BannerAdsHandler bannerAdsHandler) {
        super(context, bannerAdsHandler);
    }

    /**
     * House ads need no eligibility check, so this always confirms.
     */
    @Override
    public boolean confirm(BannerAdsHandler.Request request) {
        return true;
    }

    @Override
    public String getName() {
        return "HomeAd";
    }

    /**
     * Handles message 0 posted by onBannerLoad; every message is reported as handled.
     */
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isOnline() && isRefresh()) {
                getBannerAdsHandler().onRestoreNetworkConnection();
            } else {
                onBannerLoad();
            }
            return true;
        }
    };

    public Handler handler = new Handler(callback);


    public final int getAdNumber() {
        // nextInt(7) already yields 0 to 6, so the modulo leaves the value unchanged.
        return random.nextInt(7) % 7;
    }

    /**
     * Maps the drawn number to a drawable and package pair, with 6 falling to the final else. If
     * the pick is the running app, it recurses: for example a roll of 3 in that app draws again,
     * and each call ends with chance 6/7. Requires imgHomeAd to be non-null.
     */
    public String getHomeAdPackageNameAndSetImage() {
        String packageName;
        int adNumber = getAdNumber();
        int resId;

        if (adNumber == 0) {
            resId = R.drawable.ad_a6w;
            packageName = "com.drabedex.a6w";
        } else if (adNumber == 1) {
            resId = R.drawable.ad_absii;
            packageName = "com.drabedex.abs.ii";
        } else if (adNumber == 2) {
            resId = R.drawable.ad_hiit;
            packageName = "com.drabedex.hiit";
        } else if (adNumber == 3) {
            resId = R.drawable.ad_hourlychime;
            packageName = "com.drabedex.hourlychime";
        } else if (adNumber == 4) {
            resId = R.drawable.ad_alarmclock;
            packageName = "com.drabedex.alarmclock";
        }  else if (adNumber == 5) {
            resId = R.drawable.ad_homeworkouts;
            packageName = "com.drabedex.home.workouts";
        } else {
            resId = R.drawable.ad_sportstracker;
            packageName = "com.drabedex.sportstracker";
        }

        // Never advertise the app that is currently running; pick another one.
        if(packageName.equals(getContext().getPackageName())){
            return getHomeAdPackageNameAndSetImage();
        }

        imgHomeAd.setBackgroundResource(resId);
        return packageName;
    }


    @Override
    public void onBannerLoad() {
        final String packageName = getHomeAdPackageNameAndSetImage();

        imgHomeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the market scheme with the referrer appended. If building or starting that
                // intent throws, for example when no activity handles the market scheme, it falls
                // back to the https store page without the referrer.
                try {
                    ReferrerBuilder referrerBuilder = new ReferrerBuilder(
                            getBannerAdsHandler().getRefererBuilderSourceName(),
                            getBannerAdsHandler().getRefererBuilderMediumName()
                    );

                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + referrerBuilder.build()));
                    getContext().startActivity(marketIntent);
                } catch (Exception ignored) {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    getContext().startActivity(marketIntent);
                }
            }
        });

        // Removing first keeps at most one pending refresh when loads repeat.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 30000);

        logAdLoaded(null);
        notifyBannerLoaded();
    }

    @Override
    public void onStop() {
        handler.removeMessages(0);

        if (imgHomeAd != null) {
            ViewCompat.setBackground(imgHomeAd, null);
        }
    }

    @Override
    public void onCreateView(ViewGroup bannerContainer) {
        // Replaces whatever the container held, so this view is its only child.
        imgHomeAd = new ImageView(getContext());
        imgHomeAd.setId(R.id.mopub_id1);

        bannerContainer.removeAllViews();
        bannerContainer.addView(imgHomeAd);
    }
}
