/*
 * Supplies a body fat percentage screen: its repository loader, height, waist and neck as inputs,
 * and its name and description strings. Ranges come from BodyFatRanges by sex and age, and values
 * are shown with a percent sign.
 */
package com.drabedex.body.fragments.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import app.common.Gender;
import com.drabedex.body.core.data.service.repo.indicators.IndicatorData;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;

public class BodyFatNavyIndicatorFragment extends IndicatorWithChartFragment<IndicatorData> implements OnUpdateDateRangeListener
{

    @Override
    public Loader<DateRange, IndicatorData> getIndicatorLoader() {
        return getHelper_2().getRepositories().getIndicators().getBodyFatNavyDataLoader();
    }


    @Override
    public String getIndicatorName() {
        return getHelper_2().getString(R.string.km_csduwjxgks_somyFuyNmph);
    }


    @Override
    public String getIndicatorDescription() {
        return getHelper_2().getString(R.string.km_csduwjxgks_somyFuyNmph_vxsf);
    }


    @Override
    public MeasureDefinition[] getUsedMeasures() {
        return new MeasureDefinition[]
                {
                        MeasureDefinition.HEIGHT,
                        MeasureDefinition.WAIST,
                        MeasureDefinition.NECK
                };
    }


    @Override
    public String formatValue(Double value) {
        // Appends a percent sign to the output of the inherited format, so a value formatted as
        // 18.5 is shown as 18.5%.
        return format.format(value) + "%";
    }


    @Override
    public ValueRange[] getRangeList(Gender sex, int age) {
        // Returns ValueRange[], the interface that BmiListEntry implements, so the tables from
        // BodyFatRanges are not tied to that class.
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
