/*
 * Supplies an indicator screen built on the shared chart fragment. It fetches its IndicatorData
 * through getWhtrDataLoader for a DateRange, declares that the indicator depends on the waist and
 * height measures, and returns localized name and description strings. The two static tables
 * describe the value bands shown for the indicator, one for men and one for everyone else, and
 * getRangeList picks between them by gender.
 */
package com.drabedex.body.fragments.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import app.common.Gender;
import com.drabedex.body.core.data.service.repo.indicators.IndicatorData;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;

public class WhtrIndicatorFragment extends IndicatorWithChartFragment<IndicatorData> implements OnUpdateDateRangeListener
{
    @Override
    public Loader<DateRange, IndicatorData> getIndicatorLoader() {
        return getHelper_2().getRepositories().getIndicators().getWhtrDataLoader();
    }

    @Override
    public MeasureDefinition[] getUsedMeasures() {
        return new MeasureDefinition[]{MeasureDefinition.WAIST, MeasureDefinition.HEIGHT};
    }

    @Override
    public String getIndicatorName() {
        return getHelper_2().getString(R.string.km_csduwjxgks_nhcr);
    }

    @Override
    public String getIndicatorDescription() {
        return getHelper_2().getString(R.string.km_csduwjxgks_nhcr_xjso);
    }

    /**
     * Six contiguous bands: each upper bound equals the next band's lower bound, and the last band
     * runs to Double.MAX_VALUE. Each label shows the lower bound up to just below the upper one,
     * so 35.0 to 43.0 reads "35.00 - 42.99". Only the third entry passes the extra true flag.
     */
    public static BaseIndicatorFragment.BmiListEntry[] maleListEntries = new BaseIndicatorFragment.BmiListEntry[]
    {
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_znpyaawbgkk,        "< 35",        0.0,          35.0),
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_jxflnqwey_jlrm, "35.00 - 42.99", 35.0,          43.0),
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_memfclq,     "43.00 - 52.99", 43.0,  53.0, true),
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_tvqlfiazhw,     "53.00 - 57.99", 53.0,          58.0),
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_jxflnqwey_fvnrpyngtn,    "58.00 - 62.99", 58.0,          63.0),
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_misbuc_hbhje,         ">= 63",                 63.0, Double.MAX_VALUE)
    };

    /**
     * Uses the same six labels as the male table, but from the second band on the limits are
     * lower. For example, the flagged third band runs from 42.0 to 49.0 here, against 43.0 to 53.0
     * for men.
     */
    public static BaseIndicatorFragment.BmiListEntry[] famaleListEntries = new BaseIndicatorFragment.BmiListEntry[]
    {
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_znpyaawbgkk,        "< 35",        0.0,          35.0),
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_jxflnqwey_jlrm, "35.00 - 41.99", 35.0,          42.0),
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_memfclq,     "42.00 - 48.99", 42.0,  49.0, true),
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_tvqlfiazhw,     "49.00 - 53.99", 49.0,          54.0),
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_jxflnqwey_fvnrpyngtn,    "54.00 - 57.99", 54.0,          58.0),
        new BaseIndicatorFragment.BmiListEntry(R.string.km_csduwjxgks_iawgx_misbuc_hbhje,         ">= 58",                 58.0, Double.MAX_VALUE)
    };

    @Override
    public BaseIndicatorFragment.BmiListEntry[] getRangeList(Gender sex, int months) {
        // The months argument is ignored, and any value other than Gender.MALE, null included,
        // gets the female table.
        return sex == Gender.MALE ? maleListEntries : famaleListEntries;
    }
}
