/*
 * Same picker layout as the hundredths entry, but the fraction picker runs 0 to 9 and stands for
 * tenths, with no display labels. setValue(Value) stores the value whose unit getValue reuses and
 * splits the number into whole and tenth positions. getValue rebuilds the number from those
 * positions, so setValue(Value) must be called first.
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

public class NumberPickerEntry {

    public final View view;
    public NumberPicker integerPicker, fractionPicker;
    public TextView label, separator, dotFraction;
    public boolean showFraction = true;
    public Value value;

    public NumberPickerEntry(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.rnmyled_emwp_szctek, null);
        integerPicker = (NumberPicker) view.findViewById(R.id.mevcraxVrio_vdcun);
        dotFraction = (TextView) view.findViewById(R.id.mevcraxVrio_drkFaavnnoz);
        fractionPicker = (NumberPicker) view.findViewById(R.id.mevcraxVrio_vdcunFkuhtuiw);
        label = (TextView) view.findViewById(R.id.mevcraxVrio_ldseu);
        separator = (TextView) view.findViewById(R.id.mevcraxVrio_shgaaamiw);
        fractionPicker.setMinValue(0);
        // Tenths: positions 0 to 9 shown as plain numbers.
        fractionPicker.setMaxValue(9);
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

    public void setShowFraction(boolean showFraction) {
        this.showFraction = showFraction;
        dotFraction.setVisibility(showFraction ? View.VISIBLE : View.GONE);
        fractionPicker.setVisibility(!showFraction ? View.GONE : View.VISIBLE);
    }

    public void setSeparator(String separator) {
        this.separator.setVisibility(View.VISIBLE);
        this.separator.setText(separator);
    }

    public Value getValue() {
        // Clearing focus makes a picker leave text editing, so the value read is the committed
        // one.
        integerPicker.clearFocus();

        int integerPart = integerPicker.getValue();
        int fractionPart = 0;

        if (showFraction) {
            fractionPicker.clearFocus();
            fractionPart = fractionPicker.getValue();
        }

        double integerValue = integerPart;
        double fractionValue = fractionPart;
        // Positions 5 and 8 give 5 + 8/10 = 5.8.
        fractionValue = fractionValue / 10.0;
        double resultValue = integerValue + fractionValue;

        return value.getUnit().create(resultValue);
    }

    public void setValue(Value value) {
        this.value = value;
        setValue(Double.valueOf(value.getValue().doubleValue()));
        setUnit(value.getUnit());
    }

    /**
     * Values within 0.01 of a whole number snap to it; otherwise the whole part is truncated and
     * the rest rounded to tenths, e.g. 5.96 gives 0.96 × 10 = 9.6, rounded to 10, which carries to
     * 6 and 0.
     */
    public final void setValue(Double doubleValue) {
        long longRoundedValue = Math.round((double)doubleValue);
        int integerPartToSet, fractionPartToSet;

        if (Math.abs(longRoundedValue - doubleValue) < 0.01) {
            integerPartToSet = (int)longRoundedValue;
            fractionPartToSet = 0;
        } else {
            integerPartToSet = doubleValue.intValue();

            double oneDecimalPlace = (double)integerPartToSet;
            oneDecimalPlace = (double)doubleValue - oneDecimalPlace;
            oneDecimalPlace = oneDecimalPlace * 10;
            fractionPartToSet = (int)Math.round(oneDecimalPlace);
            if (fractionPartToSet >= 10) {
                integerPartToSet++;
                fractionPartToSet = 0;
            }
        }

        integerPicker.setValue(integerPartToSet);
        fractionPicker.setValue(fractionPartToSet);
    }
}
