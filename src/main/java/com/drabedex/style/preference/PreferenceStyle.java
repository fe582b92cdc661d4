/*
 * Supplies title and summary typefaces plus integer resource IDs for list dividers and widget
 * images.
 */
package com.drabedex.style.preference;

import android.graphics.Typeface;

public interface PreferenceStyle {
	Typeface getTitleFont();
	Typeface getSummaryFont();

	int getListDividerResId();
	int getWidgetImageResId();
}
