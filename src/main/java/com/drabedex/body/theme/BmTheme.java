/*
 * Preference theme, lazily created and cached in a static field, whose preference style is the
 * cached BmPreferenceStyle built from the stored application context.
 */
package com.drabedex.body.theme;

import android.content.Context;

import com.drabedex.style.preference.PreferenceStyle;
import com.drabedex.theme.PreferenceTheme;

public class BmTheme implements PreferenceTheme
{
    public static BmTheme mBmTheme;
    public Context mApplicationContext;

    public BmTheme(Context context)
    {
        super();
        this.mApplicationContext = context.getApplicationContext();
    }

    /**
     * Later calls ignore the context argument and return the first instance.
     */
    public static BmTheme getInstance(Context context)
    {
        if (mBmTheme == null)
        {
            mBmTheme = new BmTheme(context);
        }
        return mBmTheme;
    }

    @Override
    public PreferenceStyle getPreferenceStyle()
    {
        return BmPreferenceStyle.getInstance(mApplicationContext);
    }
}
