package com.drabedex.preference;

/**
 * Log TAG for Preferences modules
 *
 */
public class PreferencesLog {
    /**
     * Shared log tag for the preference modules; public and not final.
     */
    public static String TAG = "cxPref";
}
