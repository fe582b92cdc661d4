/*
 * Lazily loads Roboto-Medium.ttf from the app assets once, caches it in the static field, and
 * returns the cached Typeface on every later call.
 */
package com.drabedex.utils.system.android.font;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

public class RobotoMediumFont
{
    public static Typeface mFont = null;
    @NonNull
    public static Typeface getInstance(Context context) {
        if (mFont == null) {
            mFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        }
        return mFont;
    }
}
