/*
 * Supplies the body mass index screen: the repository's BMI loader, weight and height as inputs,
 * and its name and description strings. Unlike the age and sex tables of BAI, a single fixed table
 * of eight bands serves every caller.
 */
package com.drabedex.body.fragments.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import app.common.Gender;
import com.drabedex.body.core.data.service.repo.indicators.IndicatorData;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;

public class BmiIndicatorFragment extends IndicatorWithChartFragment<IndicatorData> implements OnUpdateDateRangeListener
{

    @Override
    public Loader<DateRange, IndicatorData> getIndicatorLoader() {
        return getHelper_2().getRepositories().getIndicators().getBmiDataLoader();
    }



    @Override
    public MeasureDefinition[] getUsedMeasures() {
        return new MeasureDefinition[]{MeasureDefinition.WEIGHT, MeasureDefinition.HEIGHT};
    }


    @Override
    public String getIndicatorName() {
        return getHelper_2().getString(R.string.km_csduwjxgks_smr);
    }


    @Override
    public String getIndicatorDescription() {
        return getHelper_2().getString(R.string.km_csduwjxgks_smr_wyxc);
    }


    @Override
    public BmiListEntry[] getRangeList(Gender sex, int age) {
        // Returns the same shared array for every sex and age, so this indicator uses neither
        // argument.
        return bmiListEntries;
    }

    /**
     * Bands are contiguous and half-open: each to equals the next band's from. A BMI of 24.99
     * falls in the 18.5 to 25 band and 25.0 in the next one. The two-decimal labels hide that
     * 15.995 still counts as below 16. The 18.5 to 25 band is the one flagged expected, and values
     * below 0 match nothing.
     */
    public static final BmiListEntry[] bmiListEntries = new BmiListEntry[]
            {
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_aeds_wwoeuvlh_nhiedqnmyat,    "< 15",           0,     15),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_xehyaidr_xednrpyngtn,         "15.00 - 15.99", 15,     16),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_znpyaawbgkk,                  "16.00 - 18.49", 16,     18.5),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_memfclq,                      "18.50 - 24.99", 18.5,   25,  true),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tvqlfiazhw,                   "25.00 - 29.99", 25,     30),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tbqmn_ueavj_1,                "30.00 - 34.99", 30,     35),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tbqmn_ueavj_2,                "35.00 - 39.99", 35,     40),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tbqmn_ueavj_3,                ">= 40",         40,     Double.MAX_VALUE),
            };
}
