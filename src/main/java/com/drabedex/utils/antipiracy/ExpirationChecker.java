/*
 * Decides whether the app is past a fixed expiry instant and whether to warn beforehand.
 * warnAboutExpiration limits how often it checks by keeping a last-check time in private shared
 * preferences. Once the interval has passed, it records the current time and returns true only if
 * now falls inside the warning window before expiry.
 */
package com.drabedex.utils.antipiracy;

import android.content.Context;
import android.content.SharedPreferences;

public class ExpirationChecker {
  public long mExpirationDate;
  public int  mWarningDays;

  public ExpirationChecker(long expirationDateMs, int warningDays) {
      mExpirationDate = expirationDateMs;
      mWarningDays    = warningDays;
  }

  public long getExpirationDate() {
    return mExpirationDate;
  }

  public boolean isAppExpired() {
      return System.currentTimeMillis() > mExpirationDate;
  }

  public boolean warnAboutExpiration(int intervalDays, Context ctx) {
      long now         = System.currentTimeMillis();
      long lastShown   = getLastTimeExpirationWarningWasShown(intervalDays, ctx);
      // The long literals stop the product from overflowing int; e.g. 30 days is 2,592,000,000 ms.
      long nextWarning = lastShown + intervalDays * 24L*60L*60L*1000L;
      if (now > nextWarning) {
          // The time is recorded even when no warning is due, so the next check waits a full
          // interval.
          setLastTimeExpirationWarningWasShown(ctx);
          if (System.currentTimeMillis() > mExpirationDate - mWarningDays*24L*60L*60L*1000L)
              return true;
      }
      return false;
  }

  public final long getLastTimeExpirationWarningWasShown(int intervalDays, Context ctx) {
    SharedPreferences prefs = getPreferences(ctx);
    if (!prefs.contains("a")) {
        // On first use it stores a time one interval plus one minute in the past, so the first
        // check finds the interval has already passed.
        prefs.edit().putLong("a", System.currentTimeMillis() - intervalDays*24L*60L*60L*1000L - 60L*1000L).commit();
    }
    return prefs.getLong("a", System.currentTimeMillis());
  }

  public final void setLastTimeExpirationWarningWasShown(Context ctx) {
    getPreferences(ctx).edit().putLong("a", System.currentTimeMillis()).commit();
  }

  public SharedPreferences getPreferences(Context ctx) {
    return ctx.getSharedPreferences("cap", Context.MODE_PRIVATE);
  }
}
