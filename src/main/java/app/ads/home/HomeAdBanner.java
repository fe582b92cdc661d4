/*
 * Shows a rotating promotional image for other apps inside a caller-supplied container and
 * remembers recent picks in default shared preferences. The constructor stores the placement and
 * the container; createAdView builds the clickable image and then calls refreshAd, which chooses
 * what to show. refreshAd loads the recent-pick list from preferences once, on first use, then
 * keeps it in memory. Wide-skyscraper placements always get one fixed target. Every other
 * placement draws at random, re-drawing by recursion when a pick is unsuitable.
 */
package app.ads.home;

import android.app.Activity;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabedex.ads.banner.BannerAdsHandler;

import util.AppServices;
import ads2.AdPlacement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public final class HomeAdBanner {
    /**
     * Seeded with the current time, so the sequence of picks differs between runs.
     */
    public final Random random = new Random(System.currentTimeMillis());
    public final AdPlacement placement;
    public ImageView adView;
    public String targetPackage;
    /**
     * Held weakly so the banner does not keep the layout alive; each use checks both the reference
     * and its target for null.
     */
    public final WeakReference<ViewGroup> containerRef;
    // Packages shown recently, persisted as a '#'-separated list
    public ArrayList recentAds;

    /**
     * Builds a first ImageView so refreshAd has a view to style even before createAdView replaces
     * it.
     */
    public HomeAdBanner(AdPlacement ad, LinearLayout linearLayout, Activity activity) {
        this.placement = ad;
        this.adView = new ImageView(activity);
        this.containerRef = new WeakReference(linearLayout);
    }

    /**
     * The click listener is attached before refreshAd runs, and -2 is WRAP_CONTENT for both
     * dimensions.
     */
    public final ImageView createAdView(BannerAdsHandler bannerAdView, Activity activity) {
        adView = new ImageView(activity);
        adView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        adView.setId(AdResourceIds.ad_home);
        this.adView.setOnClickListener(new HomeAdClickListener(this, bannerAdView, activity));

        refreshAd(activity);
        return this.adView;
    }

    public final void refreshAd(Activity activity) {
        int i;
        String color;
        // A null list means preferences have not been read yet; entries are split on '#' and
        // trimmed.
        if (this.recentAds == null) {
            String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString(" cx_ads_lastHomeAds", "");
            ArrayList arrayList = new ArrayList();
            if (!(saved == null || saved.length() == 0)) {
                String[] split = saved.split("#");
                if (!(split == null || split.length == 0)) {
                    for (String part : split) {
                        arrayList.add(part.trim());
                    }
                }
            }
            this.recentAds = arrayList;
        }
        WeakReference weakReference;
        // This placement skips the random draw and the recent-pick list entirely.
        if (this.placement == AdPlacement.WIDE_SKYSCRAPER) {
            i = AdBackgroundIds.ad_st_sky;
            this.targetPackage = "com.example.sportstracker";
            this.adView.setBackgroundResource(i);
            weakReference = this.containerRef;
            if (weakReference != null && weakReference.get() != null) {
                if (TextUtils.isEmpty("")) {
                    ((ViewGroup) weakReference.get()).setBackgroundColor(0);
                } else {
                    ((ViewGroup) weakReference.get()).setBackgroundColor(Color.parseColor(""));
                }
            }
        } else {
            // Pick a random app to promote; retries if it is this app or was shown recently
            i = (this.random.nextInt(9) + 1) % 9;
            // Each index sets a container colour, an image resource and a target package; index 8
            // falls to the final else.
            int backgroundRes;
            if (i == 0) {
                color = "#a31a2c";
                backgroundRes = AdBackgroundIds.ad_a6w;
                this.targetPackage = "com.example.a6w";
            } else if (i == 1) {
                color = "#ff6f00";
                backgroundRes = AdBackgroundIds.ad_absii;
                this.targetPackage = "com.example.abs.ii";
            } else if (i == 2) {
                color = "#0994c4";
                backgroundRes = AdBackgroundIds.ad_hiit;
                this.targetPackage = "com.example.hiit";
            } else if (i == 3) {
                color = "#3c3d3f";
                backgroundRes = AdBackgroundIds.ad_chime;
                this.targetPackage = "com.example.hourlychime";
            } else if (i == 4) {
                color = "#cac1b5";
                backgroundRes = AdBackgroundIds.ad_cac;
                this.targetPackage = "com.example.alarmclock";
            } else if (i == 5) {
                color = "#e7ddd6";
                backgroundRes = AdBackgroundIds.ad_hw;
                this.targetPackage = "com.example.home.workouts";
            } else if (i == 6) {
                color = "#22200b";
                backgroundRes = AdBackgroundIds.ad_cgc;
                this.targetPackage = "com.example.gardener.calendar.notebook";
            } else if (i == 7) {
                color = "#d6a416";
                backgroundRes = AdBackgroundIds.ad_bm;
                this.targetPackage = "com.example.dailymeasurements";
            } else {
                color = "#1e88e5";
                backgroundRes = AdBackgroundIds.ad_st;
                this.targetPackage = "com.example.sportstracker";
            }
            i = backgroundRes;
            // Never promote the running app itself; draw again.
            if (this.targetPackage.equals(activity.getPackageName())) {
                refreshAd(activity);
                return;
            }
            String target = this.targetPackage;
            // The threshold is a fresh draw from 0 to 8, so the list is sometimes cleared and
            // repetition allowed. With 3 entries and a draw of 2, the list empties; with a draw of
            // 0 it always empties.
            if (this.recentAds.size() >= (this.random.nextInt(9) + 1) % 9) {
                this.recentAds.clear();
            }
            // A target already in the list triggers a fresh draw, without saving or showing
            // anything.
            for (int index = 0; index < this.recentAds.size(); index++) {
                if (target.equals(this.recentAds.get(index))) {
                    refreshAd(activity);
                    return;
                }
            }
            // Keeps at most four entries by dropping the oldest before appending.
            if (this.recentAds.size() >= 4) {
                this.recentAds.remove(0);
            }
            this.recentAds.add(this.targetPackage);
            // commit writes synchronously, so the saved list matches memory before the view
            // changes.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(" cx_ads_lastHomeAds", AppServices.join("#", this.recentAds)).commit();
            this.adView.setBackgroundResource(i);
            weakReference = this.containerRef;
            if (!(weakReference == null || weakReference.get() == null)) {
                if (TextUtils.isEmpty(color)) {
                    ((ViewGroup) weakReference.get()).setBackgroundColor(0);
                } else {
                    ((ViewGroup) weakReference.get()).setBackgroundColor(Color.parseColor(color));
                }
            }
        }
    }
}
