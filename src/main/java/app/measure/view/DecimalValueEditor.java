/*
 * Wraps an inflated layout with two number pickers that edit a decimal value to one decimal place:
 * a whole part from 0 to 99 by default and a tenths digit from 0 to 9, plus a label showing the
 * unit symbol. setValue splits a value across the two pickers and remembers it; getValue
 * recombines the pickers into a new value in that remembered value's unit set, so setValue must be
 * called before getValue.
 */
package app.measure.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drabedex.units.ValueImpl;

import app.layout.LayoutIds;
import app.layout.LayoutViewIds;
import app.units.UnitSelector;

public final class DecimalValueEditor
{
	public final View rootView;
	public final NumberPicker integerPicker;
	public final TextView dotView;
	public final NumberPicker fractionPicker;
	public final TextView labelView;
	public final TextView separatorView;

	public UnitSelector value;
	/**
	 * When false, getValue ignores the tenths picker and yields a whole number.
	 */
	public boolean useFraction = true;

	public DecimalValueEditor(Context context)
	{
		this.rootView = LayoutInflater.from(context).inflate(LayoutIds.integer_view_picker2, null);
		this.integerPicker = (NumberPicker) this.rootView.findViewById(LayoutViewIds.decimalView_value);
		this.dotView = (TextView) this.rootView.findViewById(LayoutViewIds.decimalView_dotFraction);
		this.fractionPicker = (NumberPicker) this.rootView.findViewById(LayoutViewIds.decimalView_valueFraction);
		this.labelView = (TextView) this.rootView.findViewById(LayoutViewIds.decimalView_label);
		this.separatorView = (TextView) this.rootView.findViewById(LayoutViewIds.decimalView_separator);
		this.fractionPicker.setMinValue(0);
		this.fractionPicker.setMaxValue(9);
		this.integerPicker.setMinValue(0);
		this.integerPicker.setMaxValue(99);
	}

	public ValueImpl getValue()
	{
		// For example, integer 12 and fraction 3 give 12.3, or 12.0 when useFraction is false.
		return ((ValueImpl) value).unitSet.system.createValue(Double.valueOf(((double)this.integerPicker.getValue()) + (((double) (this.useFraction ? this.fractionPicker.getValue() : 0)) / 10.0d)), ((ValueImpl) value).unitSet);
	}

	/**
	 * Replaces the default upper bound of 99 for the whole-number picker.
	 */
	public void setMaxInteger(int i)
	{
		this.integerPicker.setMaxValue(i);
	}

	public void setValue(UnitSelector unitSelector)
	{
		int i;
		int i2 = 0;
		this.value = unitSelector;
		Double d = ((ValueImpl) unitSelector).value.doubleValue();
		long roundValue = Math.round(d.doubleValue());
		// Values within 0.01 of a whole number show as that number with tenths 0, so 4.996 becomes
		// 5 and 0.
		if (((double) Math.abs(((double) roundValue) - d.doubleValue())) < 0.01d)
		{
			int integerValue = (int) roundValue;
			i2 = integerValue;
			i = 0;
		}
		else
		{
			i2 = (int) d.doubleValue();
			i = (int) Math.round((d.doubleValue() - ((double) i2)) * 10.0d);
			// Rounding the tenths can reach 10: 3.96 gives 3 and round(9.6) = 10, which carries
			// into the whole part as 4 and 0.
			if (i == 10)
			{
				i2++;
				i = 0;
			}
		}
		this.integerPicker.setValue(i2);
		this.fractionPicker.setValue(i);
		this.labelView.setText(((ValueImpl) unitSelector).unitSet.symbol);
	}
}
