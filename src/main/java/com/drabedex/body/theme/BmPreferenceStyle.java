/*
 * Light material preference style that draws summaries in Roboto Light and titles in Roboto
 * Regular. It is kept as a lazily created static instance, and the fonts are fetched through the
 * stored application context.
 */
package com.drabedex.body.theme;

import android.content.Context;
import android.graphics.Typeface;

import com.drabedex.android.theme.material.light.LightMaterialPreferenceStyle;
import com.drabedex.utils.system.android.font.RobotoLightFont;
import com.drabedex.utils.system.android.font.RobotoReguralFont;

public class BmPreferenceStyle extends LightMaterialPreferenceStyle
{
    public static BmPreferenceStyle mBmPreferenceStyle;
    public Context mApplicationContext;

    public BmPreferenceStyle(Context context)
    {
        super();
        // Keeps the application context instead of the passed one, so the cached instance does not
        // hold on to a shorter-lived context such as an Activity.
        mApplicationContext = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls ignore it and return the cached
     * instance.
     */
    public static BmPreferenceStyle getInstance(Context context)
    {
        if (mBmPreferenceStyle == null)
        {
            mBmPreferenceStyle = new BmPreferenceStyle(context);
        }
        return mBmPreferenceStyle;
    }

    @Override
    public Typeface getSummaryFont()
    {
        return RobotoLightFont.getInstance(mApplicationContext);
    }

    @Override
    public Typeface getTitleFont()
    {
        return RobotoReguralFont.getInstance(mApplicationContext);
    }
}
