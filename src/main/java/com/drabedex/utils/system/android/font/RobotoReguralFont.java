/*
 * Lazily loads Roboto-Regular.ttf from the assets into a static cache. On any load exception it
 * returns Typeface.DEFAULT and leaves the cache null, so a later call tries again.
 */
package com.drabedex.utils.system.android.font;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

public class RobotoReguralFont
{
    public static Typeface mFont = null;
    @NonNull
    public static Typeface getInstance(Context context) {
        if (mFont == null) {
            try {
                mFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            }catch (Exception e) {
                return Typeface.DEFAULT;
            }
        }
        return mFont;
    }
}
