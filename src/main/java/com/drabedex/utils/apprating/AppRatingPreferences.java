/*
 * Opens the shared preferences file that holds the rating counters and flags, in private mode (0).
 */
package com.drabedex.utils.apprating;

import android.content.Context;
import android.content.SharedPreferences;

public class AppRatingPreferences {
    @SuppressWarnings("ResourceType")
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("abcd_2", 0);
    }
}
