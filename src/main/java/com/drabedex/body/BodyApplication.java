package com.drabedex.body;

import android.app.Application;

/**
 * The program's application class.
 */
public class BodyApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
