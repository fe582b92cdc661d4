/*
 * Supplies the WHR indicator to the shared chart fragment: its name and description strings, the
 * WHR loader from the indicators repository, waist and hips as the measures used, and two fixed
 * range tables chosen by sex. The tables are static, so they are built once when the class loads
 * and shared by every instance.
 */
package com.drabedex.body.fragments.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import app.common.Gender;
import com.drabedex.body.core.data.service.repo.indicators.IndicatorData;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;

public class WhrIndicatorFragment extends IndicatorWithChartFragment<IndicatorData> implements OnUpdateDateRangeListener
{
    /**
     * Bands are in ascending order, and neighbouring rows share a bound (0.85 ends the first row
     * and starts the second), so the row a boundary value falls in depends on
     * BmiListEntry.isInRange. Only the second row passes the extra true argument.
     */
    public static BmiListEntry[] maleListEntries;

    static
    {
        maleListEntries = new BmiListEntry[]
                {
                        new BmiListEntry(R.string.km_csduwjxgks_iawgx_jxoyupwgt,  "< 0.85",         .0,         .85),
                        new BmiListEntry(R.string.km_csduwjxgks_iawgx_loax,       "0.85 - 0.90",    .85,    .90, true),
                        new BmiListEntry(R.string.km_csduwjxgks_iawgx_fvqljkw,    "0.90 - 0.95",    .90,    .95),
                        new BmiListEntry(R.string.km_csduwjxgks_iawgx_misb,       "0.95 - 1.00",    .95,    1.),
                        new BmiListEntry(R.string.km_csduwjxgks_iawgx_jxflnqw,    "> 1.00",         1.,     Double.MAX_VALUE),
                };
    }

    /**
     * Holds the same five labels as the male table, with every bound 0.10 lower: for example 0.75
     * - 0.80 instead of 0.85 - 0.90.
     */
    public static BmiListEntry[] famaleListEntries;

    static
    {
        famaleListEntries = new BmiListEntry[]
                {
                        new BmiListEntry(R.string.km_csduwjxgks_iawgx_jxoyupwgt,  "< 0.75",             .0,     .75),
                        new BmiListEntry(R.string.km_csduwjxgks_iawgx_loax,       "0.75 - 0.80",    .75,    .80, true),
                        new BmiListEntry(R.string.km_csduwjxgks_iawgx_fvqljkw,    "0.80 - 0.85",    .80,    .85),
                        new BmiListEntry(R.string.km_csduwjxgks_iawgx_misb,       "0.85 - 0.90",    .85,    .90),
                        new BmiListEntry(R.string.km_csduwjxgks_iawgx_jxflnqw,    "> 0.90",         .90,    Double.MAX_VALUE),
                };
    }

    @Override
    public String getIndicatorName()
    {
        return getHelper().getString(R.string.km_csduwjxgks_nha);
    }

    @Override
    public String getIndicatorDescription()
    {
        return getHelper().getString(R.string.km_csduwjxgks_nha_wyxc);
    }

    @Override
    public Loader<DateRange, IndicatorData> getIndicatorLoader()
    {
        // Overrides the base fragment's loader hook with the repository's WHR loader, which maps a
        // DateRange to the IndicatorData this fragment charts.
        return getHelper().getRepositories().getIndicators().getWhrDataLoader();
    }

    @Override
    public MeasureDefinition[] getUsedMeasures()
    {
        return new MeasureDefinition[]{MeasureDefinition.WAIST, MeasureDefinition.HIPS};
    }

    @Override
    public BmiListEntry[] getRangeList(Gender sex, int age)
    {
        // Any sex other than MALE gets the female table, and age is ignored, which is why
        // isBirthDateRequired keeps its false default.
        return sex == Gender.MALE ? maleListEntries : famaleListEntries;
    }
}
