/*
 * Static cache option for the "APP_PREFERENCES" store with default false, plus an IntSetting built
 * with -1.
 */
package cache;

import keys.CacheOption;
import keys.IntSetting;

public final class StorageConstants {

    public static final CacheOption prefsOption;
    public static final IntSetting invalidValue;

    static {
        prefsOption = new CacheOption("gd", Boolean.FALSE, "APP_PREFERENCES");
        invalidValue = new IntSetting(-1);
    }
}
