/*
 * Maps a package id to a hard-coded PromoAppInfo for AppView's fallback card. create compares the
 * id against a fixed list and calls the matching builder. Each builder fills in the icon, a
 * localized name and description, a fixed rating, a download-count text and a package. Every call
 * returns a new object, so callers may change it without affecting later calls.
 */
package com.drabedex.morecaynax.view;

import android.content.Context;

import com.drabedex.morecaynax.control.PromoAppInfo;
import com.drabedex.promo.apps.R;

public class PromoAppInfoFactory {
  /**
   * A null str throws NullPointerException at the first comparison. An id that matches none of the
   * eight listed returns null, which AppView treats as "no card".
   */
  public static PromoAppInfo create(Context context, String str) {
    // Ids are compared ignoring case, so "COM.DRABEDEX.HIIT" also matches. The order of checks
    // does not matter because the ids are distinct.
    if (str.equalsIgnoreCase("com.drabedex.sportstracker")) {
      return createSportsTrackerAppInfo(context);
    }
    if (str.equalsIgnoreCase("com.drabedex.a6w")) {
      return createA6wAppInfo(context);
    }
    if (str.equalsIgnoreCase("com.drabedex.abs.ii")) {
      return createAbsAppInfo(context);
    }
    if (str.equalsIgnoreCase("com.drabedex.hiit")) {
      return createHiitAppInfo(context);
    }
    // The dailymeasurements id is served by the BMI builder, not by one of its own.
    if (str.equalsIgnoreCase("com.drabedex.dailymeasurements")) {
      return createBmiAppInfo(context);
    }
    if (str.equalsIgnoreCase("com.drabedex.alarmclock")) {
      return createAlarmClockAppInfo(context);
    }
    // Hourly chime has a card here but no source of its own in DrabedexPromoTrackingParams, so a
    // host with that package sends "caynaxpromo".
    if (str.equalsIgnoreCase("com.drabedex.hourlychime")) {
      return createChimeAppInfo(context);
    }
    if (str.equalsIgnoreCase("com.drabedex.home.workouts")) {
      return createHomeWorkoutsAppInfo(context);
    }
    return null;
  }

  public static PromoAppInfo createA6wAppInfo(Context context) {

    PromoAppInfo PromoAppInfo = new PromoAppInfo();
    // The icon is a bundled drawable and the texts are string resources, so this card needs no
    // network.
    PromoAppInfo.appIconResId = R.drawable.icon_a6w;
    // Strings are resolved against the context's current locale at the time of the call, so a
    // language change shows up on the next create.
    PromoAppInfo.appName = context.getString(R.string.promo_a6w_app_name);
    PromoAppInfo.appDescription = context.getString(R.string.promo_a6w_app_name_description);
    // The rating is a plain double.
    PromoAppInfo.appRating = 4.15d;
    // The download count is kept as display text with space grouping, not as a number.
    PromoAppInfo.appDownloads = "35 000 000+";
    PromoAppInfo.appPackage = "com.drabedex.a6w";
    return PromoAppInfo;
  }

  /**
   * This builder fills the same fields as createA6wAppInfo, and only the resources and constants
   * differ.
   */
  public static PromoAppInfo createAbsAppInfo(Context context) {

    PromoAppInfo PromoAppInfo = new PromoAppInfo();
    PromoAppInfo.appIconResId = R.drawable.icon_abs;
    PromoAppInfo.appName = context.getString(R.string.promo_abs_app_name);
    PromoAppInfo.appDescription = context.getString(R.string.promo_abs_app_name_description);
    PromoAppInfo.appRating = 4.09d;
    PromoAppInfo.appDownloads = "2 100 000+";
    PromoAppInfo.appPackage = "com.drabedex.abs.ii";
    return PromoAppInfo;
  }

  public static PromoAppInfo createAlarmClockAppInfo(Context context) {

    PromoAppInfo PromoAppInfo = new PromoAppInfo();
    PromoAppInfo.appIconResId = R.drawable.icon_alarmclock;
    PromoAppInfo.appName = context.getString(R.string.promo_alarmclock_app_name);
    PromoAppInfo.appDescription = context.getString(R.string.promo_alarmclock_app_name_description);
    PromoAppInfo.appRating = 4.15d;
    PromoAppInfo.appDownloads = "1 300 000+";
    PromoAppInfo.appPackage = "com.drabedex.alarmclock";
    return PromoAppInfo;
  }

  /**
   * This builder is reached from create for the dailymeasurements id and uses the bm icon.
   */
  public static PromoAppInfo createBmiAppInfo(Context context) {

    PromoAppInfo PromoAppInfo = new PromoAppInfo();
    PromoAppInfo.appIconResId = R.drawable.icon_bm;
    PromoAppInfo.appName = context.getString(R.string.promo_bmi_app_name);
    PromoAppInfo.appDescription = context.getString(R.string.promo_bmi_app_name_description);
    PromoAppInfo.appRating = 4.08d;
    PromoAppInfo.appDownloads = "2 000+";
    PromoAppInfo.appPackage = "com.drabedex.bmicalculator";
    return PromoAppInfo;
  }

  /**
   * This builder is the only one here for an app that DrabedexPromoTrackingParams does not list.
   */
  public static PromoAppInfo createChimeAppInfo(Context context) {

    PromoAppInfo PromoAppInfo = new PromoAppInfo();
    PromoAppInfo.appIconResId = R.drawable.icon_chime;
    PromoAppInfo.appName = context.getString(R.string.promo_hourlychime_app_name);
    PromoAppInfo.appDescription = context.getString(R.string.promo_hourlychime_app_name_description);
    PromoAppInfo.appRating = 4.08d;
    PromoAppInfo.appDownloads = "385 000+";
    PromoAppInfo.appPackage = "com.drabedex.hourlychime";
    return PromoAppInfo;
  }

  /**
   * This builder has the lowest rating in the list, 3.82.
   */
  public static PromoAppInfo createHiitAppInfo(Context context) {

    PromoAppInfo PromoAppInfo = new PromoAppInfo();
    PromoAppInfo.appIconResId = R.drawable.icon_hiit;
    PromoAppInfo.appName = context.getString(R.string.promo_hiit_app_name);
    PromoAppInfo.appDescription = context.getString(R.string.promo_hiit_app_name_description);
    PromoAppInfo.appRating = 3.82d;
    PromoAppInfo.appDownloads = "2 800 000+";
    PromoAppInfo.appPackage = "com.drabedex.hiit";
    return PromoAppInfo;
  }

  /**
   * This builder is reached from create for "com.drabedex.home.workouts", and its appPackage is
   * that same id.
   */
  public static PromoAppInfo createHomeWorkoutsAppInfo(Context context) {

    PromoAppInfo PromoAppInfo = new PromoAppInfo();
    PromoAppInfo.appIconResId = R.drawable.icon_hw;
    PromoAppInfo.appName = context.getString(R.string.promo_hw_app_name);
    PromoAppInfo.appDescription = context.getString(R.string.promo_hw_app_name_description);
    PromoAppInfo.appRating = 4.33d;
    PromoAppInfo.appDownloads = "1 000 000+";
    PromoAppInfo.appPackage = "com.drabedex.home.workouts";
    return PromoAppInfo;
  }

  /**
   * This builder is the first one checked in create and has the highest rating in the list, 4.34.
   */
  public static PromoAppInfo createSportsTrackerAppInfo(Context context) {

    PromoAppInfo PromoAppInfo = new PromoAppInfo();
    PromoAppInfo.appIconResId = R.drawable.icon_st;
    PromoAppInfo.appName = context.getString(R.string.promo_st_app_name);
    PromoAppInfo.appDescription = context.getString(R.string.promo_st_app_name_description);
    PromoAppInfo.appRating = 4.34d;
    PromoAppInfo.appDownloads = "350 000+";
    PromoAppInfo.appPackage = "com.drabedex.sportstracker";
    return PromoAppInfo;
  }
}
