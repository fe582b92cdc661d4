/*
 * Supplies the body adiposity index screen. It names the repository loader that yields this
 * indicator's data for a date range, lists hips and height as the measurements the value depends
 * on, and provides its name and description strings. Chart ranges come from six fixed tables,
 * three age bands for each sex. The static getRangeListStatic picks the table, and getRangeList
 * forwards to it, so other code can reach the same tables without an instance. Because the table
 * depends on age, a birth date is required.
 */
package com.drabedex.body.fragments.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import app.common.Gender;
import com.drabedex.body.core.data.service.repo.indicators.IndicatorData;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;

public class BaiIndicatorFragment extends IndicatorWithChartFragment<IndicatorData> implements OnUpdateDateRangeListener
{

    @Override
    public Loader<DateRange, IndicatorData> getIndicatorLoader() {
        // Fetches the BAI loader from the indicator repositories through the helper on every call;
        // the data it yields is typed as the plain IndicatorData.
        return getHelper_2().getRepositories().getIndicators().getBaiDataLoader();
    }



    @Override
    public MeasureDefinition[] getUsedMeasures() {
        // Hips and height are the inputs listed for this index; a new array is built on each call,
        // so a caller that changes it does not affect later calls.
        return new MeasureDefinition[]{MeasureDefinition.HIPS, MeasureDefinition.HEIGHT};
    }


    @Override
    public String getIndicatorName() {
        return getHelper_2().getString(R.string.km_csduwjxgks_sar);
    }


    @Override
    public String getIndicatorDescription() {
        return getHelper_2().getString(R.string.km_csduwjxgks_sar_wyxc);
    }



    // Picks the BAI range table by sex and age group.
    public static BmiListEntry[] getRangeListStatic( Gender sex, int age)
    {
        // Only Gender.MALE takes the male tables. Any other value, including null, falls through to
        // the female tables, because == does not throw on null.
        if(sex == Gender.MALE)
        {
            // Age bands: 39 or below takes the 20–39 table, even for ages under 20; 40 to 59 takes
            // the middle table; 60 and up, including ages above 79, takes the 60–79 table. For
            // example, age 45 fails age <= 39 and passes age <= 59, which gives BAI_MALE_40_59.
            if(age <= 39)
                return BAI_MALE_20_39;
            else if(age <= 59)
                return BAI_MALE_40_59;
            else
                return BAI_MALE_60_79;
        }
        else
        {
            // The female tables use the same age cut-offs as the male branch; age 62 fails both
            // tests and gets BAI_FAMALE_60_79.
            if(age <= 39)
                return BAI_FAMALE_20_39;
            else if(age <= 59)
                return BAI_FAMALE_40_59;
            else
                return BAI_FAMALE_60_79;
        }
    }



    /**
     * Each table has four contiguous bands. isInRange includes from and excludes to, so a shared
     * boundary such as 21 in the male 20–39 table falls in the higher band, "21% - 26%", matching
     * its label. The band built with true is the expected one. The last band ends at
     * Double.MAX_VALUE to take every larger value, and values below 0 match no band.
     */
    public static BmiListEntry[]
            BAI_MALE_20_39 = new BmiListEntry[]
            {
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_znpyaawbgkk, "< 8%",       0,  8),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_memfclq,    "8% - 21%",   8,  21, true),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tvqlfiazhw, "21% - 26%",  21, 26),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tbqmn,      ">= 26%",     26, Double.MAX_VALUE),
            },

            BAI_MALE_40_59 = new BmiListEntry[]
            {
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_znpyaawbgkk, "< 11%",       0,  11),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_memfclq,     "11% - 23%",  11,  23, true),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tvqlfiazhw,  "23% - 29%",  23,  29),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tbqmn,       ">= 29%",     29,  Double.MAX_VALUE),
            },

            BAI_MALE_60_79 = new BmiListEntry[]
            {
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_znpyaawbgkk, "< 13%",       0,  13),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_memfclq,     "13% - 25%",  13,  25, true),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tvqlfiazhw,  "25% - 31%",  25,  31),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tbqmn,       ">= 31%",     31,  Double.MAX_VALUE),
            },


            BAI_FAMALE_20_39 = new BmiListEntry[]
            {
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_znpyaawbgkk, "< 21%",        0,  21),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_memfclq,     "21% - 33%",   21,  33, true),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tvqlfiazhw,  "33% - 39%",   33,  39),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tbqmn,       ">= 39%",      39,  Double.MAX_VALUE),
            },

            BAI_FAMALE_40_59 = new BmiListEntry[]
            {
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_znpyaawbgkk, "< 23%",   0,  23),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_memfclq,     "23% - 35%",     23,  35, true),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tvqlfiazhw,  "35% - 41%",     35,  41),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tbqmn,       ">= 41%",  41,  Double.MAX_VALUE),
            },

            BAI_FAMALE_60_79 = new BmiListEntry[]
            {
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_znpyaawbgkk, "< 25%",   0,  25),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_memfclq, "25% - 38%",     25,  38, true),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tvqlfiazhw, "38% - 43%",  38,  43),
                    new BmiListEntry(R.string.km_csduwjxgks_iawgx_tbqmn, ">= 43%",     43,  Double.MAX_VALUE),
            };


    @Override
    public BmiListEntry[] getRangeList(Gender sex, int age) {
        // Uses no instance state and returns the same shared static arrays as getRangeListStatic.
        return getRangeListStatic(sex, age);
    }

    @Override
    public boolean isBirthDateRequired()
    {
        // Age chooses the range table in getRangeListStatic, so this indicator needs a birth date.
        return true;
    }
}
