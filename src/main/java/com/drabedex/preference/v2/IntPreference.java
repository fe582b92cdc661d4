/*
 * Stores an int under its key, returning defaultValue when the key is absent. A null filename
 * selects the app's default preferences file.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.content.SharedPreferences;

public class IntPreference extends Preference<Integer>
{
    public Integer defaultValue;

    public IntPreference(String key, Integer defaultValue, String filename)
    {
        super(key, filename);
        this.defaultValue = defaultValue;
    }

    @Override
    public Integer getValue(Context context, SharedPreferences preferences)
    {
        // getInt takes a primitive default, so defaultValue must be non-null.
        return preferences.getInt(getKey(), defaultValue);
    }

    @Override
    public void setValue(Context mContext, Integer value, SharedPreferences preferences)
    {
        preferences.edit().putInt(getKey(), value).apply();
    }
}
