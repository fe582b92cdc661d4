/*
 * Implements Texts with strings from the held StringsProvider and delegates measure names to
 * BodyMonitorStrings.
 */
package com.drabedex.body.utils;

import com.drabedex.body.core.Texts;
import com.drabedex.body.core.data.model.Measurable;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.ui.R;
import com.drabedex.utils.system.android.application.StringsProvider;

public class TextsImpl implements Texts
{
    public StringsProvider stringsProvider;

    public TextsImpl(StringsProvider stringsProvider)
    {
        this.stringsProvider = stringsProvider;
    }

    @Override
    public String getContentText(MeasureGroupDb measureGroupDb)
    {
        // Joins a provider string and the group name with ": ", so a group named Arms yields that
        // string followed by ": Arms".
        return stringsProvider.getString(R.string.km_gjaeoai_zrrlp_rxgnnpya_fhtlwilamctn) +
                ": " + measureGroupDb.getName();
    }

    @Override
    public String getContentTitle(MeasureGroupDb measureGroup)
    {
        // Every group gets the app name string as its title; the argument is not used.
        return stringsProvider.getString(R.string.bm_app_name);
    }

    @Override
    public String getMeasureName(Measurable measurable)
    {
        return BodyMonitorStrings.getMeasureName(measurable, stringsProvider);
    }


}
