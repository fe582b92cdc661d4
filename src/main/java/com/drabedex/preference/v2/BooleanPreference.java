/*
 * Stores a single boolean under its key and reads it back, falling back to defaultValue when the
 * key is absent. Both methods use whatever SharedPreferences they are given; the Context-only
 * methods in Preference pass the one that getSharedPreferences resolves.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.content.SharedPreferences;

public class BooleanPreference extends Preference<Boolean>
{
    public Boolean defaultValue;

    public BooleanPreference(String key, Boolean defaultValue)
    {
        this(key, defaultValue, null);
    }

    public BooleanPreference(String key, Boolean defaultValue, String filename)
    {
        super(key, filename);
        this.defaultValue=defaultValue;
    }

    public Boolean getValue(Context context, SharedPreferences preferences)
    {
        return preferences.getBoolean(getKey(), defaultValue);
    }

    public void setValue(Context mContext, Boolean value, SharedPreferences preferences)
    {
        // putBoolean takes a primitive, so value must be non-null. apply() updates memory at once
        // and writes to disk in the background.
        preferences.edit().putBoolean(getKey(), value).apply();
    }
}
