/*
 * Builds preference stores for the "APP_PREFERENCES" and "bm_cache" names and hands the second one
 * to a CacheKeys holder.
 */
package cache;

import android.content.Context;

import app.settings.PreferenceBroadcaster;

public final class CacheStore {

    public final PreferenceBroadcaster prefs;
    public final CacheKeys bmCacheHolder;

    public CacheStore(Context context) {
        this.prefs = new PreferenceBroadcaster(context, "APP_PREFERENCES");
        // Reading the option makes sure the holder's static setup has run.
        Object cacheOption = CacheKeys.cacheOption;
        PreferenceBroadcaster preferenceBroadcaster = new PreferenceBroadcaster(context, "bm_cache");
        CacheKeys bmCacheHolder = new CacheKeys();
        bmCacheHolder.cache = preferenceBroadcaster;
        this.bmCacheHolder = bmCacheHolder;
        // Reading prefsOption in the same way forces the static block of StorageConstants to run.
        Object prefsOption = StorageConstants.prefsOption;
    }
}
