package com.drabedex.preference;

/**
 * Implemented by code that reacts when a preference is clicked.
 */
public interface OnPreferenceClickListener {
    /**
     * @param preference The currently clicked preference.
     */
    boolean onPreferenceClick(Preference preference);
}
