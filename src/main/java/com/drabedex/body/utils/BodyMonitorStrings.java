/*
 * Maps date ranges, measure definitions, measure types and blood-pressure value indexes to display
 * strings taken from a StringsProvider. getMeasureValueName falls back to getMeasureName. That
 * method uses a measurable's own name for custom or undefined measures and otherwise resolves the
 * definition through the definition-based overload. The switch-based lookups return null for a
 * constant that has no case.
 */
package com.drabedex.body.utils;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.Measurable;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.ui.R;
import com.drabedex.units.MeasureType;
import com.drabedex.utils.system.android.application.StringsProvider;

public class BodyMonitorStrings
{
    /**
     * Get DateRange name
     * dateRange : range to get the name for
     * context : provider of the strings
     */
    public static String getDateRangeName(DateRange dateRange, StringsProvider context)
    {
        // Stays null for any DateRange value without a case below; a null dateRange makes the
        // switch throw NullPointerException.
        String stringName = null;
        switch (dateRange)
        {
            case ALL:
                stringName = context.getString(R.string.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_flx);
                break;
            case YEAR:
                stringName = context.getString(R.string.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_deml);
                break;
            case HALF_YEAR:
                stringName = context.getString(R.string.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_maxz_cwtr);
                break;
            case QUARTER:
                stringName = context.getString(R.string.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_vumlcij);
                break;
            case MONTH:
                stringName = context.getString(R.string.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_roznq);
                break;
            case WEEK:
                stringName = context.getString(R.string.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_beqe);
                break;
            case DAY:
                stringName = context.getString(R.string.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_iak);
                break;
        }
        return stringName;
    }

    public static String getMeasureName(Measurable measurable, StringsProvider context)
    {
        MeasureDefinition def = measurable.getDefinition();
        // Custom measures and measures without a definition show the measurable's stored name, and
        // this check also keeps null out of the overload's switch.
        if (def == null || def == MeasureDefinition.CUSTOM)
        {
            return measurable.getName();
        }

        return getMeasureName(context, def);
    }

    public static String getMeasureName(StringsProvider context, MeasureDefinition def)
    {
        // Returned as null for any definition not listed, CUSTOM included; this overload has no
        // null guard, so a null def makes the switch throw NullPointerException.
        String measureName = null;
        switch (def)
        {
            case BLOOD_PRESSURE: {
                measureName = context.getString(R.string.km_gjaeoai_ulrfdPrxmxudy);
            }
            break;
            case BLOOD_SUGAR: {
                measureName =  context.getString(R.string.km_gjaeoai_ulrfdSuzuw);
            }
            break;
            case BODY_FAT: {
                measureName =  context.getString(R.string.km_gjaeoai_uogpFjt);
            }
            break;
            case BODY_WATER: {
                measureName =  context.getString(R.string.km_gjaeoai_uogpWjtxl);
            }
            break;
            case BODY_MUSCLE: {
                measureName =  context.getString(R.string.km_gjaeoai_uogpMdsvfj);
            }
            break;
            case CALF: {
                measureName =  context.getString(R.string.km_gjaeoai_vaow);
            }
            break;
            case CHEST: {
                measureName =  context.getString(R.string.km_gjaeoai_vhhjt);
            }
            break;
            case HEIGHT: {
                measureName =  context.getString(R.string.km_gjaeoai_aelxhc);
            }
            break;
            case HIPS: {
                measureName =  context.getString(R.string.km_gjaeoai_aisj);
            }
            break;
            case NECK: {
                measureName =  context.getString(R.string.km_gjaeoai_gefb);
            }
            break;
            case PULSE: {
                measureName =  context.getString(R.string.km_gjaeoai_iuoje);
            }
            break;
            case TEMPERATURE: {
                measureName =  context.getString(R.string.km_gjaeoai_uogp_cefjjrmndvw);
            }
            break;
            case THIGH: {
                measureName =  context.getString(R.string.km_gjaeoai_mhlxh);
            }
            break;
            case UPPER_ARM: {
                measureName =  context.getString(R.string.km_gjaeoai_npsvrArf);
            }
            break;
            case WAIST: {
                measureName =  context.getString(R.string.km_gjaeoai_paljt);
            }
            break;
            case WEIGHT: {
                measureName =  context.getString(R.string.km_gjaeoai_pelxhc);
            }
            break;
        }
        return measureName;
    }

    public static String getMeasureTypeUnit(MeasureType type, StringsProvider provider)
    {
        // NUMBER gets a string from the provider instead of a unit symbol; every other type shows
        // its user unit's symbol.
        if (type == MeasureType.NUMBER)
            return provider.getString(R.string.km_osif_wyeueu);
        else
            return type.getUserUnit().getSymbol();
    }

    public static String getMeasureValueName(Measurable measurable,
                                             int valueNum,
                                             StringsProvider provider)
    {
        // Blood pressure is the only definition with a name per value: index 0 gets one string,
        // and any other index, including an out-of-range one, gets the second.
        if (measurable.getDefinition() == MeasureDefinition.BLOOD_PRESSURE)
        {
            if (valueNum == 0)
                return provider.getString(R.string.km_gjaeoai_ulrfdPrxmxudy_Sqltrce);
            else
                return provider.getString(R.string.km_gjaeoai_ulrfdPrxmxudy_Datswfln);
        }
        else
        {
            // Other definitions ignore valueNum, so values 0 and 1 of the same measure get the
            // same label.
            return getMeasureName(measurable, provider);
        }
    }
}
