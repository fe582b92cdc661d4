/*
 * Exposes the PreferenceStyle that a theme provides for preference screens.
 */
package com.drabedex.theme;

import com.drabedex.style.preference.PreferenceStyle;

public interface PreferenceTheme {
	PreferenceStyle getPreferenceStyle();
}
