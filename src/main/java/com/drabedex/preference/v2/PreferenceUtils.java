/*
 * Static helpers for preferences. Enums are stored and read as int ordinals, with -1 meaning "no
 * value", and hour and minute are rendered as a clock string.
 */
package com.drabedex.preference.v2;

import android.content.SharedPreferences;
import android.text.format.DateFormat;

import java.util.Calendar;

public class PreferenceUtils
{
    static public <T extends Enum> T getEnum(String key, Class<T> aClass, T defaultValue, SharedPreferences sp)
    {
        try
        {
            // -1 is also what putEnum writes for null, so a missing key and a null value both
            // return defaultValue.
            int ordinal = sp.getInt(key, -1);
            if(ordinal < 0)
                return defaultValue;
            // An ordinal past the end of the constants (for example 5 for a three-constant enum)
            // throws, the catch below logs it, and defaultValue is returned. The same happens if
            // the key holds a non-int value.
            return aClass.getEnumConstants()[ordinal];
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * "18:05" on a 24-hour device, "6:05 PM" (in the device language) otherwise.
     */
    static public String formatTime(int hour, int minute, boolean is24Hour)
    {
        // Only hour and minute are overwritten on the current date and time, so hour must be 0–23
        // as HOUR_OF_DAY expects.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return DateFormat.format(is24Hour ? "H:mm" : "h:mm a", calendar).toString();
    }

    static public <T extends Enum> void putEnum(String key, T value, SharedPreferences sp)
    {
        sp.edit().putInt(key, value != null ? value.ordinal() : -1).apply();
    }
}
