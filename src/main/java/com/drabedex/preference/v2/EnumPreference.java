/*
 * Persists an enum constant as its ordinal through PreferenceUtils. The constant's Class is kept
 * because erasure leaves no other way to turn the stored int back into a constant of T.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.content.SharedPreferences;

public class EnumPreference<T extends Enum> extends Preference<T>
{
    public T defaultValue;
    public Class<T> aClass;

    public EnumPreference(String key, Class<T> aClass, T defaultValue)
    {
        this(key, aClass, defaultValue, null);
    }

    public EnumPreference(String key, Class<T> aClass, T defaultValue, String filename)
    {
        super(key, filename);
        this.aClass = aClass;
        this.defaultValue = defaultValue;
    }

    public T getValue(Context context,SharedPreferences preferences)
    {
        // A missing key, or an ordinal that no longer fits the enum, yields defaultValue.
        return PreferenceUtils.getEnum(getKey(), aClass, defaultValue, preferences);
    }

    public void setValue(Context mContext,T value,SharedPreferences preferences)
    {
        // A null value is stored as -1, which reads back as defaultValue. Reordering the enum's
        // constants changes which constant a stored ordinal maps to.
        PreferenceUtils.putEnum(getKey(), value , preferences);
    }
}
