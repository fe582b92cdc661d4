package com.drabedex.preference.v2;

import android.content.SharedPreferences;

public class PreferenceUtils
{
    static public <T extends Enum> T getEnum(String key, Class<T> aClass, T defaultValue, SharedPreferences sp)
    {
        try
        {
            // -1 marks a missing key, and also a null written by putEnum.
            int ordinal = sp.getInt(key, -1);
            if(ordinal < 0)
                return defaultValue;
            // An ordinal past the end of the constants array throws and falls through to
            // defaultValue.
            return aClass.getEnumConstants()[ordinal];
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return defaultValue;
    }

    static public <T extends Enum> void putEnum(String key, T value, SharedPreferences sp)
    {
        // Null is stored as -1, so getEnum returns the default for it.
        sp.edit().putInt(key, value != null ? value.ordinal() : -1).apply();
    }
}
