/*
 * Builds one display string for a measurement by formatting each value and joining the parts in
 * index order.
 */
package com.drabedex.body.core;

import com.drabedex.body.core.data.model.MeasurementBase;
import com.drabedex.units.MeasureType;

/**
 * Display text of a whole measurement: each of its values through ValueFormatter, joined.
 * Blood pressure reads as "120 mmHg/80 mmHg".
 */
public class MeasurementFormatter
{
    /**
     * Held by reference; Helper.refreshFormatters builds a new MeasurementFormatter instead of
     * changing this field.
     */
    public ValueFormatter valueFormatter;

    public MeasurementFormatter(ValueFormatter valueFormatter)
    {
        this.valueFormatter = valueFormatter;
    }

    public CharSequence format(MeasurementBase measurement)
    {
        // Every type other than blood pressure joins its values with a space.
        String separator = measurement.getType() == MeasureType.BLOOD_PRESSURE ? "/" : " ";
        StringBuilder sb = new StringBuilder();
        int count = measurement.getValuesCount();
        // No values give an empty string, and one value gives just that value. Example: two values
        // a and b of a non-blood-pressure type give "a b".
        for (int i = 0; i < count; i++)
        {
            if (i > 0)
                sb.append(separator);
            sb.append(valueFormatter.format(measurement.getValue(i)));
        }
        return sb.toString();
    }
}
