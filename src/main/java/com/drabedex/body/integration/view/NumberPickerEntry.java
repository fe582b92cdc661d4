/*
 * Wraps an inflated picker layout that edits a number as a whole part (0 to 99 unless changed) and
 * a tenths digit (0 to 9), with an optional unit label and separator. setValue(Value) keeps the
 * value so that getValue can build its result in that same unit from the two pickers, so
 * setValue(Value) must be called before getValue. Hiding the fraction both hides the tenths views
 * and makes getValue ignore that digit.
 */
package com.drabedex.body.integration.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drabedex.dailymeasurements.integration.R;
import com.drabedex.units.Unit;
import com.drabedex.units.Value;

public class NumberPickerEntry
{
    public final View view;
    public boolean showFraction;
    public NumberPicker integerPicker;
    public NumberPicker fractionPicker;
    public TextView dotFraction;
    public TextView label;
    public TextView separator;
    public Value value;

    public NumberPickerEntry(Context context)
    {
        showFraction = true;
        // Inflated without a parent; callers add getView() to their own container.
        view = LayoutInflater.from(context).inflate(R.layout.integer_view_picker2, null);
        integerPicker = (NumberPicker)view.findViewById(R.id.decimalView_value);
        dotFraction = (TextView)view.findViewById(R.id.decimalView_dotFraction);
        fractionPicker = (NumberPicker)view.findViewById(R.id.decimalView_valueFraction);
        label = (TextView)view.findViewById(R.id.decimalView_label);
        separator = (TextView)view.findViewById(R.id.decimalView_separator);
        fractionPicker.setMinValue(0);
        fractionPicker.setMaxValue(9);
        integerPicker.setMinValue(0);
        integerPicker.setMaxValue(99);
    }

    public Value getValue()
    {
        int integerPartValue = integerPicker.getValue();
        int fractionPartValue = showFraction ? fractionPicker.getValue() : 0;
        // Example: pickers at 4 and 4 give 4.4 in the stored unit when fractions are shown, and
        // 4.0 when they are hidden.
        return this.value.getUnit().create((double)integerPartValue + (double)fractionPartValue / 10D);
    }

    public View getView()
    {
        return view;
    }

    public void setMaxIntegerValue(int maxIntegerValue)
    {
        integerPicker.setMaxValue(maxIntegerValue);
    }

    public void setSeparator(String separator)
    {
        // The separator view is shown once a separator is set; nothing here hides it again.
        this.separator.setVisibility(View.VISIBLE);
        this.separator.setText(separator);
    }

    public void setShowFraction(boolean showFraction)
    {
        this.showFraction = showFraction;
        // Call this before setValue, because the rounding in setValue(Double) depends on this
        // flag.
        dotFraction.setVisibility(showFraction ? View.VISIBLE : View.GONE);
        fractionPicker.setVisibility(showFraction ? View.VISIBLE : View.GONE);
    }

    public void setShowUnit(boolean showUnit)
    {
        label.setVisibility(showUnit ? View.VISIBLE : View.GONE);
    }

    public void setUnit(Unit unit)
    {
        label.setText(unit.getSymbol());
    }

    public void setValue(Value value)
    {
        this.value = value;
        setValue(Double.valueOf(value.getValue().doubleValue()));
        setUnit(value.getUnit());
    }

    /**
     * Example: 4.996 rounds to 5 within 0.01, so 5 and 0. 4.35 gives round(43.5) = 44, so 4.4.
     */
    public final void setValue(Double value)
    {
        int integerPartValue = 0;
        int fractionPartValue = 0;
        long l = Math.round(value);
        // Values close to a whole number are shown without a fraction
        if (Math.abs((double)l - value) < 0.01D)
        {
            integerPartValue = (int)l;
            fractionPartValue = 0;
        } else
        {
            // With fractions hidden, the nearest whole number is used: 4.6 gives l = 5 and tenths
            // 50, so 5 and 0.
            long tenths = showFraction ? Math.round(value * 10D) : l * 10L;
            integerPartValue = (int)(tenths / 10L);
            fractionPartValue = (int)(tenths % 10L);
        }

        integerPicker.setValue(integerPartValue);
        // Set even when hidden; getValue ignores it then.
        fractionPicker.setValue(fractionPartValue);
    }
}
