/*
 * All styling comes from the theme of the given context, so the same button looks different under
 * different themes.
 */
package com.drabedex.view.painter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Gives a dialog button the material text-button look: borderless ripple background, caps,
 * accent-coloured text.
 */
public class MaterialDialogButtonPainter
{
    public void paintButton(TextView button, Context context)
    {
        if (button == null)
            return;

        // Indexes 0 and 1 below follow the order of this attribute array.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground, android.R.attr.colorAccent});
        try
        {
            button.setBackground(a.getDrawable(0));
            // With no accent colour in the theme, the text colour stays as it is.
            if (a.hasValue(1))
                button.setTextColor(a.getColor(1, button.getCurrentTextColor()));
        }
        finally
        {
            // The TypedArray has to be recycled after its reads, even when one throws, hence the
            // finally.
            a.recycle();
        }

        // 8 dp in pixels, truncated by the int cast: 24 px at density 3.0, 10 px at 1.3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        button.setAllCaps(true);
        button.setGravity(Gravity.CENTER);
    }
}
