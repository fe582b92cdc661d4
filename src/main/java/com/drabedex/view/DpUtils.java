/*
 * Converts density-independent pixels with the context's display density: 8 dp at density 2.0
 * gives 16 px.
 */
package com.drabedex.view;

import android.content.Context;
import android.util.TypedValue;

public class DpUtils
{
    public static float dpToPx(float dp, Context context)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
