/*
 * Builds and owns the app-wide services: settings, the string decryptor, locale manager, config,
 * texts, units and formatters, all tied to the application context. The synchronized
 * getInstance(Context) creates the single instance lazily, and the no-argument form only reads it.
 * Everything except the two formatters is final. Because refreshFormatters swaps the formatters,
 * callers should fetch them through the getters each time rather than keep them.
 */
package com.drabedex.body.core;

import android.content.Context;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.core.locale.LocaleManager;
import com.drabedex.body.core.settings.Settings;
import com.drabedex.body.utils.TextsImpl;
import com.drabedex.crypto.sym.Crypto;
import com.drabedex.utils.system.android.application.StringsDecryptor;
import com.drabedex.utils.system.android.application.StringsDecryptorImpl;

import java.util.Locale;

/**
 * The app-wide BodyMonitorHelper, made once per process on first use.
 */
public class Helper implements BodyMonitorHelper
{
    public static Helper instance;
    /**
     * The device's locale before the app applies its own; BodyApplication keeps it first thing.
     */
    public static Locale systemLocale = Locale.getDefault();

    public final Context              context;
    public final Settings             settings;
    public final StringsDecryptor     stringsDecryptor;
    public final LocaleManager        localeManager;
    public final Config               config;
    public final Texts                texts;
    public final UnitsImpl            units;
    public ValueFormatter             valueFormatter;
    public MeasurementFormatter       measurementFormatter;

    public Helper(Context context)
    {
        // Uses the application context, so the process-wide singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        settings = new Settings(this.context);
        // The string resources are plain text, so they pass through unchanged.
        stringsDecryptor = new StringsDecryptorImpl(new Crypto()
        {
            @Override
            public String decrypt(String s)
            {
                return s;
            }
        });
        // LocaleManager receives this before config, texts, units and the formatters are assigned,
        // so at that moment those getters still return null.
        localeManager = new LocaleManager(this);
        config = new Config(BodyActivity.class);
        texts = new TextsImpl(this);
        units = new UnitsImpl(this.context);
        // Runs last, after the context is set, so the first formatters are built when the
        // constructor finishes.
        refreshFormatters();
    }

    public static synchronized Helper getInstance(Context context)
    {
        // Example: two threads calling at once enter one after the other; the second sees instance
        // already set and gets the same object.
        if (instance == null)
            instance = new Helper(context);
        return instance;
    }

    /**
     * Null until getInstance(Context) has run; BodyApplication runs it at start.
     */
    public static Helper getInstance()
    {
        return instance;
    }

    public static Locale getSystemLocale()
    {
        return systemLocale;
    }

    /**
     * Formatters copy the locale's number format, so they are made again after a language or unit
     * change.
     */
    public void refreshFormatters()
    {
        // A new MeasurementFormatter is built around the new ValueFormatter, so the two are always
        // replaced together.
        valueFormatter = new ValueFormatter(context);
        measurementFormatter = new MeasurementFormatter(valueFormatter);
    }

    @Override
    public String getString(int stringId)
    {
        // Resolved through the decryptor against the application context held by this instance.
        return stringsDecryptor.getString(stringId, context);
    }

    @Override
    public Context getContext()
    {
        return context;
    }

    @Override
    public Context getApplicationContext()
    {
        return context;
    }

    @Override
    public StringsDecryptor getStringsDecryptor()
    {
        return stringsDecryptor;
    }

    @Override
    public Settings getSettings()
    {
        return settings;
    }

    @Override
    public MeasurementFormatter getMeasurementFormatter()
    {
        return measurementFormatter;
    }

    @Override
    public ValueFormatter getValueFormatter()
    {
        return valueFormatter;
    }

    @Override
    public LocaleManager getLocaleManager()
    {
        return localeManager;
    }

    @Override
    public Config getConfig()
    {
        return config;
    }

    @Override
    public Texts getTexts()
    {
        return texts;
    }
}
