/*
 * Reads and writes cached values through the PreferenceStore given to the constructor. These are
 * the last value entered per measure and input index, the last selected measure, the last
 * changelog version shown, and a counter of app-expiry checks. The static preference objects
 * describe further entries by key and default.
 */
package com.drabedex.body.core.settings;

import com.drabedex.body.core.PreferenceStore;
import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.preference.v2.BooleanPreference;
import com.drabedex.preference.v2.EnumPreference;
import com.drabedex.preference.v2.IntPreference;

public class CachePreference {
    private static final String LAST_VALUE                            = "cd";
    private static final String LAST_SELECTED_MEASURE                 = "ce";
    private static final String LAST_SHOWN_CHANGELOG_VERSION          = "lcs";
    private static final String CHECK_APP_EXPIRED                     = "CHECK_APP_EXPIRED";
    public  static       BooleanPreference       EULA                      = new BooleanPreference("ca", false);
    public  static       IntPreference STRINGS_VERSION = new IntPreference("cg", 0, "APP_PREFERENCES");
    public  static final EnumPreference<DateRange> HISTORY_DATE_RANGE        = new EnumPreference<>("hld", DateRange.class, DateRange.MONTH);

    public PreferenceStore preferenceStore;

    public CachePreference(PreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }

    /**
     * Returns null, not 0.0, when nothing is saved under the key, so callers can tell an unset
     * value from a stored zero.
     */
    public Double getLastValue(MeasureDb measureDb, int i) {
        String key = getLastValueKey(measureDb, i);
        if (preferenceStore.contains(key)) {
            return preferenceStore.getDouble(key, 0.0);
        } else {
            return null;
        }
    }

    /**
     * Index 0 keeps the short key and other indexes add a suffix: measure id 7 gives cd7 for index
     * 0 and cd7_2 for index 2.
     */
    public final String getLastValueKey(MeasureDb measureDb, int i) {
        if (i == 0) {
            return LAST_VALUE + measureDb.getId();
        } else {
            return LAST_VALUE + measureDb.getId() + "_" + i;
        }
    }

    public void setLastValue(MeasureDb measureDb, Double value, int i) {
        String key = getLastValueKey(measureDb, i);
        preferenceStore.putDouble(key, value);
    }

    /**
     * Returns 0 when no measure has been selected yet.
     */
    public int getMeasurementFragmentLastSelectedMeasureId() {
        return preferenceStore.getInt(LAST_SELECTED_MEASURE, 0);
    }

    public void setMeasurementFragmentLastSelectedMeasureId(MeasureDb value) {
        preferenceStore.putInt(LAST_SELECTED_MEASURE, value.getId());
    }

    public int getLastChangelogShownVersion() {
        return preferenceStore.getInt(LAST_SHOWN_CHANGELOG_VERSION, 0);
    }

    public void setLastChangelogShownVersion(int value) {
        preferenceStore.putInt(LAST_SHOWN_CHANGELOG_VERSION, value);
    }

    /**
     * True until increaseCheckAppExpired has been called ten times: counts 0 to 9 give true, and
     * 10 or more give false.
     */
    public boolean isCheckAppExpired() {
        return preferenceStore.getInt(CHECK_APP_EXPIRED, 0) < 10;
    }

    public void increaseCheckAppExpired() {
        int current = preferenceStore.getInt(CHECK_APP_EXPIRED, 0);
        preferenceStore.putInt(CHECK_APP_EXPIRED, current + 1);
    }
}
