/*
 * Builds expiry texts from string resources. The warning gives the expiry instant's time, in the
 * device's 12- or 24-hour style, and its formatted date, then a blank line and a prompt to get the
 * latest version. The expired text joins two resource strings with a newline.
 */
package com.drabedex.utils.antipiracy;

import android.content.Context;
import android.text.format.DateFormat;

import com.drabedex.utils.datetime.Time;
import com.drabedex.utils.lib.R;

import java.util.Calendar;

public class ExpirationMessages {
  public static String getExpirationWarningMessage(long date, Context ctx) {
    String s1 = ctx.getString(R.string.cx_appExpiration_ThisAppVersionWillExpireOn) + " ";
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(date);
    s1 += Time.getTime(cal, DateFormat.is24HourFormat(ctx), true);
    s1 += " ";
    s1 += com.drabedex.utils.datetime.Calendar.getFormattedDate(cal, ctx);
    s1 += "\n\n";
    s1 += ctx.getString(R.string.cx_appExpiration_PleaseDownloadLatestAppVersion);
    return s1;
  }
  public static String getApplicationExpiredMessage(Context ctx) {
    String s1 = ctx.getString(R.string.cx_appExpiration_ThisAppVersionHasExpired);
    s1 += "\n";
    s1 += ctx.getString(R.string.cx_appExpiration_PleaseDownloadLatestAppVersion);
    return s1;
  }
}
