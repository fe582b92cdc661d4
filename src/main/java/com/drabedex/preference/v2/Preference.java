/*
 * Base for typed, keyed settings. It holds a key and an optional preferences file name, and
 * resolves the matching SharedPreferences on demand behind a soft reference. The Context-only
 * getValue, setValue, hasValue and clear all go through that resolution; the typed reads and
 * writes go to the subclass's two-argument abstract methods. Being Serializable, the class can be
 * passed as a value object; the cached reference is rebuilt after deserialization.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.ref.SoftReference;

public abstract class Preference<T> implements Serializable
{
    public String key;
    public String sharedPreferencesName;
    /**
     * It is transient, so it is null after deserialization. It is soft, so the collector may drop
     * it under memory pressure. In both cases getSharedPreferences looks the file up again.
     */
    public transient SoftReference<SharedPreferences> preferencesReference;

    public Preference(String key, String sharedPreferencesName)
    {
        this.key = key;
        this.sharedPreferencesName = sharedPreferencesName;
    }

    public void clear(Context context)
    {
        // Removing the key makes later reads return the subclass default and hasValue return
        // false.
        getSharedPreferences(context).edit().remove(getKey()).apply();
    }

    public String getKey()
    {
        return key;
    }

    public SharedPreferences getSharedPreferences(Context context)
    {
        if(preferencesReference!=null)
        {
            SharedPreferences p = preferencesReference.get();
            if(p != null)
                return p;
        }

        // Default preferences unless a named preferences file was given
        SharedPreferences preferences;
        // A null or empty name selects the default preferences file. Any other name opens or
        // creates that private file.
        if(TextUtils.isEmpty(sharedPreferencesName))
            preferences = PreferenceManager.getDefaultSharedPreferences(context);

        else
            preferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);

        preferencesReference = new SoftReference<>(preferences);
        return preferences;
    }

    public T getValue(Context context)
    {
        return getValue(context, getSharedPreferences(context));
    }

    public abstract T getValue(Context context, SharedPreferences preferences);

    public boolean hasValue(Context context)
    {
        return getSharedPreferences(context).contains(key);
    }

    public void setValue(Context context, T value)
    {
        setValue(context, value, getSharedPreferences(context));
    }

    public abstract void setValue(Context context, T value, SharedPreferences preferences);
}
