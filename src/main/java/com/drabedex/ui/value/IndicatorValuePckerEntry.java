/*
 * Wraps one inflated picker layout with an integer picker, a two-digit fraction picker, a unit
 * label and an optional separator, and converts between a Value and the two picker positions in
 * hundredths. setValue(Value) must be called before getValue, because getValue builds its result
 * with the unit of the stored value. The fraction picker shows labels 00 to 99, so position n
 * stands for n/100.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drabedex.body.ui.R;
import com.drabedex.units.Unit;
import com.drabedex.units.Value;

public class IndicatorValuePckerEntry {

    /**
     * Two-character labels for the fraction picker, one per hundredth.
     */
    public static final String[] DISPLAYED_FRACTION_VALUES = new String[100];

    static {
        for (int i = 0; i < DISPLAYED_FRACTION_VALUES.length; i++) {
            String stringValue = String.valueOf(i);
            if (stringValue.length() == 1) {
                stringValue = "0" + stringValue;
            }
            DISPLAYED_FRACTION_VALUES[i] = stringValue;
        }
    }

    public final View view;
    public NumberPicker integerPicker, fractionPicker;
    public TextView label, separator, dotFraction;
    public boolean showFraction = true;
    public Value value;

    public IndicatorValuePckerEntry(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.rnmyled_emwp_szctek, null);
        integerPicker = (NumberPicker) view.findViewById(R.id.mevcraxVrio_vdcun);
        dotFraction = (TextView) view.findViewById(R.id.mevcraxVrio_drkFaavnnoz);
        fractionPicker = (NumberPicker) view.findViewById(R.id.mevcraxVrio_vdcunFkuhtuiw);
        label = (TextView) view.findViewById(R.id.mevcraxVrio_ldseu);
        separator = (TextView) view.findViewById(R.id.mevcraxVrio_shgaaamiw);
        // The range 0 to 99 matches the 100 labels; NumberPicker needs the displayed values to
        // cover every position from min to max.
        fractionPicker.setMinValue(0);
        fractionPicker.setMaxValue(DISPLAYED_FRACTION_VALUES.length - 1);
        fractionPicker.setDisplayedValues(DISPLAYED_FRACTION_VALUES);
        // Whole part defaults to 0–99 until setMaxIntegerValue changes the upper bound.
        integerPicker.setMinValue(0);
        integerPicker.setMaxValue(99);
    }

    public void setShowUnit(boolean show) {
        label.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setUnit(Unit unit) {
        label.setText(unit.getSymbol());
    }

    public void setMaxIntegerValue(int maxValue) {
        integerPicker.setMaxValue(maxValue);
    }

    public View getView() {
        return view;
    }

    /**
     * Hiding the fraction also hides the dot and makes getValue ignore the fraction picker.
     */
    public void setShowFraction(boolean showFraction) {
        this.showFraction = showFraction;
        dotFraction.setVisibility(showFraction ? View.VISIBLE : View.GONE);
        fractionPicker.setVisibility(!showFraction ? View.GONE : View.VISIBLE);
    }

    public void setSeparator(String separator) {
        this.separator.setVisibility(View.VISIBLE);
        this.separator.setText(separator);
    }

    /**
     * Rebuilds the number as integer plus fraction/100, e.g. positions 72 and 05 give 72.05.
     */
    public Value getValue() {
        int integerPart = integerPicker.getValue();
        int fractionPart = showFraction ? fractionPicker.getValue() : 0;

        double integerValue = integerPart;
        double fractionValue = fractionPart;
        fractionValue = fractionValue / 100.0;
        double resultValue = integerValue + fractionValue;

        // Reuses the unit of the Value passed to setValue(Value).
        return value.getUnit().create(resultValue);
    }

    public void setValue(Value value) {
        this.value = value;

        // Stores the value for its unit, splits the number onto the pickers, then shows the unit
        // symbol.
        setValue(Double.valueOf(value.getValue().doubleValue()));
        setUnit(value.getUnit());
    }

    /**
     * Values within 0.01 of a whole number snap to it with fraction 00, e.g. 71.996 gives 72 and
     * 00; otherwise the whole part is truncated and the rest rounded to hundredths, e.g. 72.347
     * gives 72 and 0.347 × 100 = 34.7, rounded to 35.
     */
    public final void setValue(Double doubleValue) {
        long longRoundedValue = Math.round(doubleValue);
        int integerPartToSet, fractionPartToSet;

        if (Math.abs(longRoundedValue - doubleValue) < 0.01) {
            integerPartToSet = (int) longRoundedValue;
            fractionPartToSet = 0;
        } else {
            integerPartToSet = doubleValue.intValue();
            double twoDecimalPlaces = (double) integerPartToSet;
            twoDecimalPlaces = doubleValue - twoDecimalPlaces;
            twoDecimalPlaces = twoDecimalPlaces * 100;
            fractionPartToSet = (int) Math.round(twoDecimalPlaces);
        }

        integerPicker.setValue(integerPartToSet);
        fractionPicker.setValue(fractionPartToSet);
    }

    /**
     * Returns only the integer picker; callers attach change listeners to it.
     */
    public NumberPicker getValueView() {
        return integerPicker;
    }
}
