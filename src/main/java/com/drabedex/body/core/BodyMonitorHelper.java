/*
 * Gathers the program's shared services behind one interface on top of the library's AppHelper.
 * Helper implements it, and its getters return the same objects on every call, except the two
 * formatters, which refreshFormatters replaces.
 */
package com.drabedex.body.core;

import android.content.Context;

import com.drabedex.body.core.locale.LocaleManager;
import com.drabedex.body.core.settings.Settings;
import com.drabedex.utils.system.android.application.AppHelper;

/**
 * The program's services that screens, services and receivers share.
 */
public interface BodyMonitorHelper extends AppHelper
{
    Context getContext();

    Settings getSettings();

    MeasurementFormatter getMeasurementFormatter();

    ValueFormatter getValueFormatter();

    LocaleManager getLocaleManager();

    Config getConfig();

    Texts getTexts();
}
