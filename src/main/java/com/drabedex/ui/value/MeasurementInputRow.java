/*
 * Shows one numeric value as an integer picker, a one-digit decimal picker and unit labels
 * inflated from a layout. setValue splits a value into the two pickers and keeps it to learn its
 * unit. getValue rebuilds a value in that same unit from the picker positions, so setValue must be
 * called before getValue.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.res.AppIds;
import app.res.LayoutRes;
import app.units.Unit;
import app.units.UnitSelector;

import com.drabedex.units.ValueImpl;

public final class MeasurementInputRow
{
    public final View             root;
    public final NumberPicker integerPicker;
    public final TextView           integerUnitLabel;
    public final NumberPicker decimalPicker;
    public final TextView           unitLabel;
    public final TextView           separatorLabel;
    /**
     * When false, getValue ignores the decimal picker and returns whole numbers only.
     */
    public       boolean            decimalEnabled;
    /**
     * Holds the value last given to setValue; getValue takes its unit from here.
     */
    public       UnitSelector value;

    public MeasurementInputRow(Context context)
    {
        decimalEnabled = true;
        root = LayoutInflater.from(context).inflate(LayoutRes.rnmyled_emwp_szctek, null);
        integerPicker = (NumberPicker)root.findViewById(AppIds.mevcraxVrio_vdcun);
        integerUnitLabel = (TextView)root.findViewById(AppIds.mevcraxVrio_drkFaavnnoz);
        decimalPicker = (NumberPicker)root.findViewById(AppIds.mevcraxVrio_vdcunFkuhtuiw);
        unitLabel = (TextView)root.findViewById(AppIds.mevcraxVrio_ldseu);
        separatorLabel = (TextView)root.findViewById(AppIds.mevcraxVrio_shgaaamiw);
        // Default ranges: 0 to 9 for the decimal digit and 0 to 99 for the integer part, until
        // setMaximum raises or lowers the integer bound.
        decimalPicker.setMinValue(0);
        decimalPicker.setMaxValue(9);
        integerPicker.setMinValue(0);
        integerPicker.setMaxValue(99);
    }

    /**
     * Changes only the integer picker's upper bound; the lower bound stays 0 and the decimal
     * picker stays 0 to 9.
     */
    public final void setMaximum(int maximum)
    {
        integerPicker.setMaxValue(maximum);
    }

    public final void setValue(UnitSelector value)
    {
        int i = 0;
        int j = 0;
        this.value = value;
        Double valor = ((ValueImpl)value).value.doubleValue();
        // For 72.996 the rounded value is 73 and the gap is 0.004, under 0.01, so the pickers show
        // 73 and 0.
        double da = Math.round(valor.doubleValue());
        // Values close to a whole number are shown without a decimal part
        if (Math.abs(da - valor.doubleValue()) < 0.01D)
            i = (int)da;
        else
        {
            i = valor.intValue();
            // The tenths digit is rounded: for 72.34 the pickers show 72 and 3, and for 72.96 the
            // digit rounds to 10 and carries, giving 73 and 0.
            j = (int)Math.round((valor.doubleValue() - i) * 10D);
            // A decimal digit rounded up to 10 carries over to the integer part
            if (j == 10)
            {
                i++;
                j = 0;
            }
        }
        integerPicker.setValue(i);
        decimalPicker.setValue(j);
        // The unit label comes from the given value's unit, so it matches whatever unit the caller
        // converted to.
        String str = ((ValueImpl)value).unitSet.symbol;
        unitLabel.setText(str);
    }

    public final ValueImpl getValue()
    {
        int i = 0;
        double result;
        // Clearing focus first lets text typed into a picker be applied before its value is read.
        integerPicker.clearFocus();
        result = integerPicker.getValue();
        i = 0;
        if (decimalEnabled)
        {
            decimalPicker.clearFocus();
            i = decimalPicker.getValue();
        }
        // Integer 72 and decimal digit 3 give 72.3; with decimals disabled the digit stays 0 and
        // the result is 72.0.
        result += (double)i / 10D;

        Unit unit = ((ValueImpl)value).unitSet;
        // The new value is built by the unit's own factory, in the unit of the value passed to
        // setValue.
        return unit.valueFactory.create(Double.valueOf(result), unit);
    }
}
