/*
 * Groups the app's settings access. Main settings use the APP_PREFERENCES store and cached values
 * use a separate bm_cache store, each wrapped by its own class. Change listeners are registered on
 * the APP_PREFERENCES store, not on the cache store.
 */
package com.drabedex.body.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabedex.body.core.PreferenceStore;

public class Settings {

    public         PreferenceStore  preferenceStore;
    public final CachePreference   cachePreference;
    public final MainPreference           mainPreference;

    /**
     * The cache store is created here and is held only by cachePreference.
     */
    public Settings(Context context) {
        preferenceStore = new PreferenceStore(context, "APP_PREFERENCES");
        cachePreference = new CachePreference(new PreferenceStore(context, "bm_cache"));
        mainPreference = new MainPreference(context, preferenceStore);
    }

    public CachePreference getCache() {
        return cachePreference;
    }

    public MainPreference getMain() {
        return mainPreference;
    }

    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener) {
        preferenceStore.registerChangeListener(sharedPreferenceChangeListener);
    }

    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener) {
        preferenceStore.unregisterChangeListener(sharedPreferenceChangeListener);
    }
}
