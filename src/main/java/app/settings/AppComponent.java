/*
 * Declares the accessors for the app's shared services: formatters, settings cache, value
 * formatter, string resolver, both contexts and string lookup.
 */
package app.settings;

import android.content.Context;

import app.format.Formatters;
import app.strings.LocalizedStrings;
import app.strings.StringSource;

import cache.CacheStore;

public interface AppComponent extends StringSource {
    Formatters getFormatters();

    CacheStore getSettings();

    ValueFormatter getValueFormatter();

    LocalizedStrings getStringResolver();

    Context getAppContext();

    Context getContext();
}
