/*
 * Immutable holder for the activity class to launch; Helper builds it with BodyActivity.
 */
package com.drabedex.body.core;

import android.app.Activity;

/**
 * Program-wide constants that code outside the activity needs, such as the activity a
 * notification opens.
 */
public class Config
{
    public final Class<? extends Activity> startActivity;

    public Config(Class<? extends Activity> startActivity)
    {
        this.startActivity = startActivity;
    }

    public Class<? extends Activity> getStartActivity()
    {
        return startActivity;
    }
}
