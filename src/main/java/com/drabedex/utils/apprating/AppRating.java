/*
 * Tracks launches in the rating preferences. Each launch increments a stored counter, and unless
 * the user has opted out, the first launch time is stored once. getLaunchCount reads the counter,
 * or 0 if it was never written.
 */
package com.drabedex.utils.apprating;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

public class AppRating {

    public static long getLaunchCount(Context context) {
        SharedPreferences prefs = AppRatingPreferences.getPreferences(context);
        long launch_count = prefs.getLong(Launch_COUNT, 0);
        return launch_count;
    }

    public void onAppLaunch(FragmentActivity activity) {
        SharedPreferences prefs = AppRatingPreferences.getPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong(Launch_COUNT, 0) + 1;
        editor.putLong(Launch_COUNT, launch_count);

        // After opt-out the launch still counts, so the edit must be applied before the early
        // return.
        if(prefs.getBoolean(DONT_SHOW, false)) {
            editor.apply();
            return;
        }

        // If first launch
        Long date_firstLaunch = prefs.getLong(DATE_FIRST_LAUNCH, 0);
        // Zero means unset, so the date is written only once.
        if(date_firstLaunch == 0)
            editor.putLong(DATE_FIRST_LAUNCH, Calendar.getInstance().getTimeInMillis());

        editor.apply();
    }




    private static final String DATE_FIRST_LAUNCH = "abcdefg";
    // The opt-out flag RatingDialog.showNever writes.
    private static final String DONT_SHOW = "show_never";
    private static final String Launch_COUNT = "abcdef_1";
}
