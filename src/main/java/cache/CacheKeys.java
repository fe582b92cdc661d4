/*
 * Holds static definitions for a cache option and a period key, builds per-measure cache key
 * strings, and tests whether a directory has any entries.
 */
package cache;

import com.drabedex.body.core.data.model.MeasureDb;

import java.io.File;

import app.common.Period;
import app.settings.PreferenceBroadcaster;
import keys.CacheOption;
import keys.TypedKey;

public final class CacheKeys {

    public static final CacheOption cacheOption;
    public static final TypedKey<Period> periodKey;
    public PreferenceBroadcaster cache;

    static {
        cacheOption = new CacheOption("ca", Boolean.FALSE, (String) null);
        Period period = Period.MONTH;
        TypedKey<Period> typedKey = new TypedKey<>("hld", null);
        typedKey.valueType = Period.class;
        typedKey.defaultValue = period;
        periodKey = typedKey;
    }

    public static String cacheKey(MeasureDb measureDb, int i) {
        if (i == 0) {
            // Index 0 gives the bare key and any other index adds a suffix: id 7 gives "cd7", and
            // with index 2 it gives "cd7_2".
            return "cd" + measureDb.getId();
        }
        return "cd" + measureDb.getId() + "_" + i;
    }

    public static boolean isDirectoryEmpty(File file) {
        // A null, missing, unlistable or empty directory all count as empty.
        return file == null || !file.exists() || file.list() == null || file.list().length == 0;
    }
}
