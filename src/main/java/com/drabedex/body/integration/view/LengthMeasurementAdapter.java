/*
 * Edits a single length value with number pickers, choosing one of three nested editors by the
 * measurement's user unit: centimetres, feet plus inches, or inches. The outer field value holds
 * the length being edited and is shared by all three. Each nested editor fills its pickers from it
 * and writes it back on apply or when switching between the inch and foot-and-inch layouts.
 * onCreateView stores the view holder, and refreshView then empties the value container and lets
 * the current editor add its pickers, so refreshView must not run before onCreateView.
 */
package com.drabedex.body.integration.view;

import android.content.Context;
import android.view.View;

import com.drabedex.body.integration.Measurement;
import com.drabedex.units.LengthQuantity;
import com.drabedex.units.Unit;
import com.drabedex.units.Units;
import com.drabedex.units.Value;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LengthMeasurementAdapter implements MeasurementAdapter {
    public final Context context;
    public final NumberFormat integerFormat = DecimalFormat.getInstance();
    public final NumberFormat decimalFormat01 = DecimalFormat.getInstance();
    public MeasurementAdapter internalAdapter;
    /**
     * Starts as the measurement's first value and is replaced by picker input on apply and on each
     * layout switch, so switching layouts keeps what the user entered.
     */
    public Value<Double, LengthQuantity> value;
    public MeasurementView valueView;
    public Measurement measurement;
    public MeasurementView.ViewHolder viewHolder;

    public LengthMeasurementAdapter(MeasurementView valueView, Measurement measurement) {
        this.valueView = valueView;
        this.measurement = measurement;
        context = valueView.getContext();
        integerFormat.setMaximumFractionDigits(0);
        decimalFormat01.setMaximumFractionDigits(1);

        value = measurement.getValue(0);
        Unit userUnit = measurement.getUserUnit();
        // Centimetres are matched by unit equality and feet only by symbol; every other unit,
        // inches included, falls back to the inch editor.
        if(Units.length().CM.equals(userUnit)) {
            internalAdapter = new CmAdapter();
        } else if (Units.length().FT.getSymbol().equals(userUnit.getSymbol())) {
            internalAdapter = new FootAdapter();
        } else {
            internalAdapter = new InchAdapter();
        }
    }

    @Override
    public String getSummary() {
        // Formats the stored first value, not any picker input that has not been applied.
        return valueView.getValueFormatter().formatLength(measurement.getValue(0)).toString();
    }

    @Override
    public boolean onApplyValue() {
        return internalAdapter.onApplyValue();
    }

    @Override
    public void onCreateView(MeasurementView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        refreshView();
    }

    public final void refreshView() {
        // Clearing first keeps a layout switch from leaving the old pickers in place next to the
        // new ones.
        viewHolder.valueContainer.removeAllViews();
        internalAdapter.onCreateView(viewHolder);
    }

    public class CmAdapter implements MeasurementAdapter {
        public NumberPickerEntry numberPickerEntry;

        private CmAdapter() {}

        @Override
        public String getSummary() {
            return null;
        }

        @Override
        public boolean onApplyValue() {
            // The picker was seeded with a centimetre value, so it returns centimetres, and that
            // is what gets stored.
            value = getCurrentValue();
            measurement.setValue(0, value);
            return true;
        }

        @Override
        public void onCreateView(MeasurementView.ViewHolder viewHolder) {
            numberPickerEntry = new NumberPickerEntry(context);
            // The integer part runs from 0 to 300 cm, above the NumberPickerEntry default of 99.
            numberPickerEntry.setMaxIntegerValue(300);
            numberPickerEntry.setValue(value.convertTo(Units.length().CM));

            viewHolder.valueContainer.addView(numberPickerEntry.getView());
            // Centimetres have no other layout, so the unit switch button is hidden.
            viewHolder.unitBtn.setVisibility(View.GONE);
        }

        public final Value<Double, LengthQuantity> getCurrentValue() {
            return numberPickerEntry.getValue();
        }
    }

    public class InchAdapter implements MeasurementAdapter {
        public NumberPickerEntry numberPickerEntry;

        private InchAdapter() {}

        @Override
        public String getSummary() {
            return null;
        }

        @Override
        public boolean onApplyValue() {
            value = getCurrentValue();
            measurement.setValue(0, value);

            return true;
        }

        @Override
        public void onCreateView(MeasurementView.ViewHolder viewHolder) {
            numberPickerEntry = new NumberPickerEntry(context);
            // The integer part keeps the NumberPickerEntry default range of 0 to 99 inches.
            numberPickerEntry.setValue(value.convertTo(Units.length().IN));

            viewHolder.valueContainer.addView(numberPickerEntry.getView());
            viewHolder.unitBtn.setText("Change to foot and inch");
            viewHolder.unitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Input that has not been applied is saved into the shared value before the
                    // foot editor replaces this one, so the new pickers start from it.
                    value = getCurrentValue();
                    internalAdapter = new FootAdapter();
                    refreshView();
                }
            });
        }

        public final Value<Double, LengthQuantity> getCurrentValue() {
            return numberPickerEntry.getValue();
        }
    }

    public class FootAdapter implements MeasurementAdapter {
        public NumberPickerEntry ftPicker, inPicker;

        private FootAdapter() {}

        @Override
        public String getSummary() {
            return null;
        }

        @Override
        public boolean onApplyValue() {
            value = getCurrentValue();
            measurement.setValue(0, value);
            return true;
        }

        @Override
        public void onCreateView(MeasurementView.ViewHolder viewHolder) {
            Value<Double, LengthQuantity> ft = value.convertTo(Units.length().FT);

            // Example: 5.75 ft gives ftInt 5 and in = 0.75 * 12 = 9, so the pickers show 5 ft and
            // 9.0 in.
            int ftInt = ft.getValue().intValue();
            double in = (ft.getValue().doubleValue() - (double)ftInt) * 12D;
            ftPicker = new NumberPickerEntry(context);
            ftPicker.setValue(Units.length().FT.create((double) ftInt));
            // Calling this after setValue does no harm here because the feet value is already
            // whole.
            ftPicker.setShowFraction(false);
            viewHolder.valueContainer.addView(ftPicker.getView());

            inPicker = new NumberPickerEntry(context);
            inPicker.setValue(Units.length().IN.create(in));
            // Inches stay within 0 to 11 because whole feet are carried by the other picker.
            inPicker.setMaxIntegerValue(11);
            viewHolder.valueContainer.addView(inPicker.getView());
            viewHolder.unitBtn.setText("Change to inch");
            viewHolder.unitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    value = getCurrentValue();
                    internalAdapter = new InchAdapter();
                    refreshView();
                }
            });
        }

        public final Value<Double, LengthQuantity> getCurrentValue() {
            Value<Double, LengthQuantity> ft = ftPicker.getValue();
            Value<Double, LengthQuantity> in = inPicker.getValue();

            // Both parts are converted to feet and added: 5 ft and 9 in give 5 + 0.75 = 5.75 ft,
            // stored in feet.
            Value<Double, LengthQuantity> result = Units.length().FT.create(
                    ft.convertToValue(Units.length().FT).doubleValue() + in.convertToValue(Units.length().FT).doubleValue());

            return result;
        }
    }
}
