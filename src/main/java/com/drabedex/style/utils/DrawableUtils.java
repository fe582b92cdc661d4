/*
 * Resolves a drawable resource ID into a Drawable through the caller's Resources instance.
 */
package com.drabedex.style.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DrawableUtils {
	public static Drawable getDrawable(int resourceId, Resources resources) {
		return resources.getDrawable(resourceId);
	}
}
