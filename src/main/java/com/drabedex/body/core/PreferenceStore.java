/*
 * Wraps one private SharedPreferences file with typed getters and setters, including a double
 * stored as its long bits. The store registers itself as the file's change listener and fans each
 * change out to its own listener set. Writes use apply(), and every change to the file reaches
 * every registered listener with the changed key.
 */
package com.drabedex.body.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

/**
 * One SharedPreferences file with the typed reads and writes the settings classes use, and a
 * change listener list that forwards every change of the file.
 */
public class PreferenceStore implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * A set, so registering the same listener twice has no extra effect and each change reaches it
     * once.
     */
    public final HashSet<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new HashSet<>();
    public final SharedPreferences preferences;

    public PreferenceStore(Context context, String file)
    {
        preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // SharedPreferences keeps only a weak reference to its listeners, so the listeners are held
        // here and this store, which the settings keep, forwards the changes.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public boolean contains(String key)
    {
        return preferences.contains(key);
    }

    /**
     * SharedPreferences has no double, so the value is kept as the long holding its bits.
     */
    public double getDouble(String key, double defaultValue)
    {
        // The check comes first because getLong would otherwise return 0 bits, which is 0.0, not
        // the caller's default.
        if (!preferences.contains(key))
            return defaultValue;
        // Example: putDouble(k, 1.5) stores 0x3FF8000000000000, which reads back here as 1.5.
        return Double.longBitsToDouble(preferences.getLong(key, 0));
    }

    public void putDouble(String key, double value)
    {
        // apply() writes to disk asynchronously, while later reads see the new value at once.
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public int getInt(String key, int defaultValue)
    {
        // A missing key gives the default; a key stored with another type makes SharedPreferences
        // throw ClassCastException.
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value)
    {
        preferences.edit().putInt(key, value).apply();
    }

    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        listeners.add(listener);
    }

    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // A copy, so a listener may unregister itself from inside the callback.
        for (SharedPreferences.OnSharedPreferenceChangeListener listener : new HashSet<>(listeners))
            listener.onSharedPreferenceChanged(sharedPreferences, key);
    }
}
