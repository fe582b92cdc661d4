/*
 * Holds one inflated picker row: an integer picker and a hundredths picker, plus unit, hint and
 * suffix labels. Callers set value to fix the unit, and getValue then builds a value in that unit
 * from the two pickers.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drabedex.units.ValueImpl;
import app.res.AppIds;
import app.res.LayoutRes;
import app.units.Unit;
import app.units.UnitSelector;

public final class PickerRow
{
    public final View root;
    public final NumberPicker integerPicker;
    public final TextView unitLabel;
    public final NumberPicker decimalPicker;
    public final TextView hintLabel;
    public final TextView suffixLabel;
    public UnitSelector value;
    public boolean useFraction = true;

    public PickerRow(Context context) {
        root = LayoutInflater.from(context).inflate(LayoutRes.rnmyled_emwp_szctek, null);
        integerPicker = (NumberPicker) root.findViewById(AppIds.mevcraxVrio_vdcun);
        unitLabel = (TextView) root.findViewById(AppIds.mevcraxVrio_drkFaavnnoz);
        decimalPicker = (NumberPicker) root.findViewById(AppIds.mevcraxVrio_vdcunFkuhtuiw);
        hintLabel = (TextView) root.findViewById(AppIds.mevcraxVrio_ldseu);
        suffixLabel = (TextView) root.findViewById(AppIds.mevcraxVrio_shgaaamiw);
        // The fraction picker counts hundredths from 00 to 99, shown zero-padded so that 5 reads
        // as 05, meaning 0.05.
        decimalPicker.setMinValue(0);
        decimalPicker.setMaxValue(99);
        decimalPicker.setDisplayedValues(twoDigitStrings);
        // Callers may raise the integer maximum; MeasurementEditor sets 999.
        integerPicker.setMinValue(0);
        integerPicker.setMaxValue(99);
    }

    public final ValueImpl getValue() {
        int integerValue = integerPicker.getValue();
        // With useFraction off, the fraction picker is ignored even if it holds a value; for
        // example, 72 and 5 give 72.05 with it on and 72.0 with it off.
        int fractionValue = useFraction ? decimalPicker.getValue() : 0;
        Double movedValue = integerValue + fractionValue / 100.0;
        // value must be set first; its cast to ValueImpl supplies the unit and the unit system
        // that creates the result.
        Unit movedUnit = ((ValueImpl) value).unitSet;
        return movedUnit.system.createValue(movedValue, movedUnit);
    }

    public static final String[] twoDigitStrings = new String[100];

    // Zero-padded labels "00".."99" for the fraction picker
    static {
        for (int i = 0; i < twoDigitStrings.length; i++) {
            String str = String.valueOf(i);
            if (str.length() == 1) {
                str = "0" + str;
            }
            twoDigitStrings[i] = str;
        }
    }
}
