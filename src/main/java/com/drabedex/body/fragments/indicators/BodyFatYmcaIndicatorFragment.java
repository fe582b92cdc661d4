package com.drabedex.body.fragments.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import app.common.Gender;
import com.drabedex.body.core.data.service.repo.indicators.IndicatorData;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;

public class BodyFatYmcaIndicatorFragment extends IndicatorWithChartFragment<IndicatorData> implements OnUpdateDateRangeListener
{
    @Override
    public Loader<DateRange, IndicatorData> getIndicatorLoader()
    {
        return getHelper_2().getRepositories().getIndicators().getBodyFatYmcaDataLoader();
    }

    @Override
    public MeasureDefinition[] getUsedMeasures()
    {
        // These are the measures the help dialog lists for this indicator: the ones its formula reads.
        return new MeasureDefinition[] { MeasureDefinition.WEIGHT, MeasureDefinition.WAIST };
    }

    @Override
    public String getIndicatorName()
    {
        return getHelper_2().getString(R.string.km_csduwjxgks_somyFuyYywj);
    }

    @Override
    public String getIndicatorDescription()
    {
        return getHelper_2().getString(R.string.km_csduwjxgks_somyFuyYywj_vxsf);
    }

    @Override
    public String formatValue(Double value)
    {
        // Values are percentages. The inherited format decides the digits, and this method only
        // appends "%".
        return format.format(value) + "%";
    }
    
    @Override
    public ValueRange[] getRangeList(Gender sex, int age)
    {
        // Uses the same body fat tables as the Navy indicator in IndicatorRanges.
        return BodyFatRanges.getRangeList(sex, age);
    }

    /**
     * The body fat tables are chosen by age, so a birth date must be known.
     */
    @Override
    public boolean isBirthDateRequired()
    {
        return true;
    }
}
