/*
 * Maps an indicator, sex and age to its band table, and finds either the expected band or the band
 * that contains a value. getRange and getRangeEntry use the same switch, send both body fat
 * indicators to the BodyFatRanges tables, and return null for an indicator the switch does not
 * cover.
 */
package com.drabedex.body.fragments.indicators;

import app.common.Gender;
import com.drabedex.body.core.data.service.repo.indicators.Indicator;

public class IndicatorRanges
{
    /**
     * Returns the first band flagged as expected, which for the body fat tables is the second
     * band, or null if none is flagged. getRange's result is iterated directly, so the indicator
     * must be one of the switch cases.
     */
    public static ValueRange getExpectedRange(Indicator indicator, Gender sex, int age)
    {
        ValueRange[] rangeEntries = IndicatorRanges.getRange(indicator, sex, age);

        for (ValueRange entry : rangeEntries)
        {
            if (entry.isExpected())
                return entry;
        }

        return null;
    }

    public static ValueRange[] getRange(Indicator indicator, Gender sex, int age)
    {
        switch (indicator)
        {
            case BMI:
                // BMI, WHR and WHtR return shared static arrays rather than new ones, so a change
                // a caller makes to the returned array is seen by every later caller.
                return BmiIndicatorFragment.bmiListEntries;
            case WHR:
                return sex == Gender.MALE ? WhrIndicatorFragment.maleListEntries : WhrIndicatorFragment.famaleListEntries;
            case WHtR:
                return sex == Gender.MALE ? WhtrIndicatorFragment.maleListEntries : WhtrIndicatorFragment.famaleListEntries;
            case BAI:
                return BaiIndicatorFragment.getRangeListStatic(sex, age);
            case BODY_FAT_YMCA:
            case BODY_FAT_NAVY:
            {
                return BodyFatRanges.getRangeList(sex, age);
            }
        }
        return null;
    }


    public static ValueRange getRangeEntry(Indicator indicator, Gender sex, int age, double indicatorValue)
    {
        switch (indicator)
        {
            case BMI:
                return getRangeEntry(BmiIndicatorFragment.bmiListEntries, indicatorValue);
            case WHR:
                return getRangeEntry(sex == Gender.MALE ? WhrIndicatorFragment.maleListEntries : WhrIndicatorFragment.famaleListEntries, indicatorValue);
            case WHtR:
                return getRangeEntry(sex == Gender.MALE ? WhtrIndicatorFragment.maleListEntries : WhtrIndicatorFragment.famaleListEntries, indicatorValue);
            case BAI:
                return getRangeEntry(BaiIndicatorFragment.getRangeListStatic(sex, age), indicatorValue);
            case BODY_FAT_YMCA:
            case BODY_FAT_NAVY:
                return getRangeEntry(BodyFatRanges.getRangeList(sex, age), indicatorValue);
        }
        return null;
    }

    /**
     * Scans in array order and returns the first band whose isInRange accepts the value, or null.
     * With the body fat bands, NaN or a value of Double.MAX_VALUE or more matches no band.
     */
    public static ValueRange getRangeEntry(ValueRange[] rangeEntries, double indicatorValue)
    {
        for (ValueRange entry : rangeEntries)
        {
            if (entry.isInRange(indicatorValue))
                return entry;
        }

        return null;
    }
}
