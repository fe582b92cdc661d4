/*
 * Keeps a per-group counter in the default shared preferences, keyed by "requestedGroupCount:"
 * plus the group name. Reading an unknown group gives 0, and each increase reads the count, adds
 * one and writes it back synchronously.
 */
package com.drabedex.utils.system.android.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PermissionGroupSettings {

    public static int getRequestedCount(String groupName, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("requestedGroupCount:" + groupName, 0);
    }

    public static void increaseRequestedCount(String groupName, Context context) {
        int count = getRequestedCount(groupName, context) + 1;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putInt("requestedGroupCount:" + groupName, count).commit();
    }
}
