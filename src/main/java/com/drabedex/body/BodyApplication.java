/*
 * Sets up process-wide state when the process starts. It records the device locale, makes the
 * stored locale the default, and registers the shared Helper with AppHelperProvider. The
 * translation list is initialised last. The order in onCreate matters because applyLocale changes
 * Locale.getDefault(), and Helper.getInstance(this) must run before anything asks
 * AppHelperProvider for a helper.
 */
package com.drabedex.body;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.drabedex.body.core.Helper;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.utils.system.android.application.AppHelperProvider;
import com.drabedex.utils.translator.fragment.v2.AppTranslations;

import java.util.Locale;

/**
 * The program's application class: keeps the system locale, applies the chosen one and makes the
 * app-wide helper that the program's statics hand out.
 */
public class BodyApplication extends Application
{
    @Override
    public void onCreate()
    {
        // Kept before anything overrides the default locale.
        Helper.systemLocale = Locale.getDefault();
        super.onCreate();
        applyLocale(this);
        // From here on AppHelperProvider hands out this single Helper to library code that asks
        // for an AppHelper.
        AppHelperProvider.setDefault(Helper.getInstance(this));
        // The tree names no server for the translation list: the offline copy, then the asset.
        AppTranslations.init(null, Helper.getSystemLocale(), true);
    }

    /**
     * Makes the language chosen in the settings (key "mf") the default and returns a context whose
     * resources use it.
     */
    public static Context applyLocale(Context base)
    {
        Locale locale = MainPreference.getLocale(base);
        Locale.setDefault(locale);
        // Works on a copy of the current configuration, so the resources' own object changes only
        // through updateConfiguration below.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Updates the given context's resources in place and also returns a new context built from
        // the configuration; onCreate ignores the return value.
        base.getResources().updateConfiguration(configuration, base.getResources().getDisplayMetrics());
        return base.createConfigurationContext(configuration);
    }
}
