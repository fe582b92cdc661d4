/*
 * Builds the install-referrer used on cross-promotion links. The running app's own package name
 * picks a campaign source, with "cpi" always passed as the second argument, and the medium is then
 * set to "appwall". AppView reuses this builder and swaps the medium for image clicks.
 */
package com.drabedex.morecaynax.utils;

import android.content.Context;

import com.drabedex.utils.system.android.analytics.ReferrerBuilder;

public class DrabedexPromoTrackingParams {
  public ReferrerBuilder getReferrerBuilder(Context context) {
    ReferrerBuilder referrerBuilder;
    String packageName = context.getPackageName();
    // Matching is exact and case-sensitive on the host app's package, not on the app being
    // promoted, so every link from one host carries the same source.
    if ("com.drabedex.a6w".equals(packageName)) {
      referrerBuilder = new ReferrerBuilder("a6wpromo", "cpi");
    } else if ("com.drabedex.hiit".equals(packageName)) {
      referrerBuilder = new ReferrerBuilder("hiitpromo", "cpi");
    } else if ("com.drabedex.alarmclock".equals(packageName)) {
      referrerBuilder = new ReferrerBuilder("alarmclockpromo", "cpi");
    } else if ("com.drabedex.abs.ii".equals(packageName)) {
      referrerBuilder = new ReferrerBuilder("absiipromo", "cpi");
    } else if ("com.drabedex.bmi.calculator".equals(packageName)) {
      referrerBuilder = new ReferrerBuilder("bmipromo", "cpi");
    } else if ("com.drabedex.home.workouts".equals(packageName)) {
      referrerBuilder = new ReferrerBuilder("hwpromo", "cpi");
    } else if ("com.drabedex.sportstracker".equals(packageName)) {
      referrerBuilder = new ReferrerBuilder("stpromo", "cpi");
    } else if ("com.drabedex.dailymeasurements".equals(packageName)) {
      referrerBuilder = new ReferrerBuilder("bm", "cpi");
    } else {
      // Any host package not listed above gets this generic source.
      referrerBuilder = new ReferrerBuilder("caynaxpromo", "cpi");
    }
    // The medium is set after construction, so callers can still replace it, as AppView.onClick
    // does with "imageappwall".
    referrerBuilder.setMedium("appwall");
    return referrerBuilder;
  }
}
