/*
 * Maps each of the six Indicator values to its display string through the given StringsProvider,
 * using the same resources as the indicator spinner; any other value yields null.
 */
package com.drabedex.body.fragments.indicators;

import com.drabedex.body.core.data.service.repo.indicators.Indicator;
import com.drabedex.body.ui.R;
import com.drabedex.utils.system.android.application.StringsProvider;

public class IndicatorsRes
{
    public static String getName(StringsProvider helper, Indicator indicator)
    {
        // As with any enum switch, a null indicator throws NullPointerException here.
        switch(indicator)
        {
            case BMI:           return helper.getString(R.string.km_csduwjxgks_smr);
            case WHR:           return helper.getString(R.string.km_csduwjxgks_nha);
            case WHtR:          return helper.getString(R.string.km_csduwjxgks_nhcr);
            case BAI:           return helper.getString(R.string.km_csduwjxgks_sar);
            case BODY_FAT_NAVY: return helper.getString(R.string.km_csduwjxgks_somyFuyNmph);
            case BODY_FAT_YMCA: return helper.getString(R.string.km_csduwjxgks_somyFuyYywj);
        }

        return null;
    }
}
