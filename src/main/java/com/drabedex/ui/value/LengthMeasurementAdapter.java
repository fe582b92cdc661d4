/*
 * Edits the first value of a length measurement in one of three modes: centimetres, feet plus
 * inches, or inches alone. The constructor picks centimetres when that is the measurement's user
 * unit; otherwise it reads an imperial symbol stored per measure id in default shared preferences,
 * falling back to the global length user unit. The outer adapter forwards onApplyValue and
 * onCreateView to internalAdapter. The feet and inch modes swap internalAdapter for each other
 * from the unit button, carrying the entered value through the shared value field and rebuilding
 * through refreshView.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.drabedex.body.core.data.model.Measurement;
import com.drabedex.body.core.data.model.MeasurementBase;
import com.drabedex.units.LengthQuantity;
import com.drabedex.units.Unit;
import com.drabedex.units.Units;
import com.drabedex.units.Value;
import com.drabedex.units.ValueImpl;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LengthMeasurementAdapter implements MeasurementAdapter {
    public MeasurementView valueView;
    public MeasurementBase measurement;
    public final Context context;
    public final NumberFormat integerFormat = DecimalFormat.getInstance();
    public final NumberFormat decimalFormat01 = DecimalFormat.getInstance();

    /**
     * Working value shared by the inner modes: read when their pickers are built and replaced by
     * the picker reading on apply or on a mode switch, so switching keeps what the user entered.
     */
    public Value<Double, LengthQuantity> value;
    /**
     * Kept so refreshView can rebuild the pickers; onCreateView must run before refreshView.
     */
    public MeasurementView.ViewHolder viewHolder;
    public MeasurementAdapter internalAdapter;

    public LengthMeasurementAdapter(MeasurementView valueView, MeasurementBase measurement) {
        this.valueView = valueView;
        this.measurement = measurement;
        this.context = valueView.getContext();
        integerFormat.setMaximumFractionDigits(0);
        decimalFormat01.setMaximumFractionDigits(1);

        value = measurement.getValue(0);

        Unit unit = measurement.getUserUnit();
        // Centimetres take precedence; any stored symbol other than the feet symbol, including the
        // inch symbol, leads to InchAdapter.
        if (Units.length().CM.equals(unit)) {
            internalAdapter = new CmAdapter();
        } else {
            String imperialSymbol = getImperialUnitSymbol();

            if (Units.length().FT.getSymbol().equals(imperialSymbol)) {
                internalAdapter = new FootAdapter();
            } else {
                internalAdapter = new InchAdapter();
            }
        }
    }

    /**
     * One preference key per measure, e.g. measure id 7 gives "length_input_unit_7".
     */
    public final String getImperialUnitKey(Measurement measurement) {
        return "length_input_unit_" + measurement.getMeasure().getId();
    }

    /**
     * Only Measurement instances have a measure id and so a stored choice; other types use the
     * global length user unit's symbol.
     */
    public final String getImperialUnitSymbol() {
        Unit<Double, LengthQuantity> userUnit = Units.length().getUserUnit();

        if (measurement instanceof Measurement) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(getImperialUnitKey((Measurement) measurement), userUnit.getSymbol());
        } else {
            return userUnit.getSymbol();
        }
    }

    /**
     * Saves the choice with apply(), which writes in the background; for other measurement types
     * nothing is saved.
     */
    public final void setImperialUnitSymbol(String imperialUnitSymbol) {
        if (measurement instanceof Measurement) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(getImperialUnitKey((Measurement) measurement), imperialUnitSymbol).apply();
        }
    }

    @Override
    public String getSummary() {
        // Formats the stored value with the view helper's length formatter, whatever mode is
        // active.
        return valueView.getHelper().getValueFormatter().formatLength(measurement.getValue(0)).toString();
    }

    @Override
    public boolean onApplyValue() {
        // Delegates to whichever mode is active at apply time, so a mode switched to after the
        // view was built applies its own pickers.
        return internalAdapter.onApplyValue();
    }

    @Override
    public void onCreateView(final MeasurementView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        refreshView();
    }

    public class CmAdapter implements MeasurementAdapter {
        public NumberPickerEntry numberPickerEntry;

        private CmAdapter() {
        }

        @Override
        public String getSummary() {
            // The outer adapter makes the summary, so the inner modes return null and this class
            // never calls their getSummary.
            return null;
        }

        @Override
        public boolean onApplyValue() {
            value = getCurrentValue();
            measurement.setValue(0, value);
            return true;
        }

        @Override
        public void onCreateView(MeasurementView.ViewHolder viewHolder1) {
            numberPickerEntry = new NumberPickerEntry(context);
            // Up to 300 whole centimetres with one decimal place.
            numberPickerEntry.setMaxIntegerValue(300);
            numberPickerEntry.setValue(value.convertTo(Units.length().CM));
            viewHolder1.valueContainer.addView(numberPickerEntry.getView());
            // Centimetre mode offers no unit switch, so the button is hidden.
            viewHolder1.unitBtn.setVisibility(View.GONE);
        }

        public final Value<Double, LengthQuantity> getCurrentValue() {
            return numberPickerEntry.getValue();
        }
    }

    public class FootAdapter implements MeasurementAdapter {
        public NumberPickerEntry ftPicker;
        public NumberPickerEntry inPicker;

        private FootAdapter() {
        }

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
        public void onCreateView(MeasurementView.ViewHolder viewHolder1) {
            // Splits the value in feet into whole feet and a remainder, e.g. 5.75 ft gives 5 ft
            // and 0.75 × 12 = 9 in.
            Value<Double, LengthQuantity> ftAndIn = value.convertTo(Units.length().FT);
            double ftPart = ftAndIn.getValue().intValue();
            double inPart = ftAndIn.getValue() - ftPart;

            ftPicker = new NumberPickerEntry(context);
            ValueImpl<Double, LengthQuantity> v1 = Units.length().FT.create(ftPart);
            ftPicker.setValue(v1);
            ftPicker.setShowFraction(false);
            viewHolder1.valueContainer.addView(ftPicker.getView());

            inPicker = new NumberPickerEntry(context);
            ValueImpl<Double, LengthQuantity> v2 = Units.length().IN.create(inPart * 12);
            inPicker.setValue(v2);
            // Inches stay 0–11 whole plus a tenth, since whole feet hold the rest.
            inPicker.setMaxIntegerValue(11);
            viewHolder1.valueContainer.addView(inPicker.getView());

            viewHolder1.unitBtn.setText("Change to inch");
            viewHolder1.unitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads this mode's pickers before internalAdapter is replaced, because
                    // getCurrentValue needs them; refreshView then builds the inch pickers from
                    // value.
                    value = getCurrentValue();
                    internalAdapter = new InchAdapter();
                    setImperialUnitSymbol(Units.length().IN.getSymbol());
                    refreshView();
                }
            });
        }

        public final Value<Double, LengthQuantity> getCurrentValue() {
            Value<Double, LengthQuantity> ftValue = ftPicker.getValue();
            Value<Double, LengthQuantity> inValue = inPicker.getValue();

            // Sums both parts in feet, e.g. 5 ft and 9 in give 5 + 0.75 = 5.75 ft.
            return Units.length().FT.create(ftValue.convertToValue(Units.length().FT) + inValue.convertToValue(Units.length().FT));
        }
    }

    public class InchAdapter implements MeasurementAdapter {
        public NumberPickerEntry numberPickerEntry;

        private InchAdapter() {
        }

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
        public void onCreateView(final MeasurementView.ViewHolder viewHolder) {
            numberPickerEntry = new NumberPickerEntry(context);
            // Shows the whole length in inches with one decimal place, e.g. 5.75 ft gives 69.0 in.
            numberPickerEntry.setValue(value.convertTo(Units.length().IN));
            viewHolder.valueContainer.addView(numberPickerEntry.getView());
            viewHolder.unitBtn.setText("Change to foot and inch");
            viewHolder.unitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as in feet mode: take the reading, switch mode, save the choice,
                    // rebuild.
                    value = getCurrentValue();
                    internalAdapter = new FootAdapter();
                    setImperialUnitSymbol(Units.length().FT.getSymbol());
                    refreshView();
                }
            });
        }

        public final Value<Double, LengthQuantity> getCurrentValue() {
            return numberPickerEntry.getValue();
        }
    }

    /**
     * Clears the container first so the previous mode's pickers are removed before the new mode
     * adds its own.
     */
    public final void refreshView() {
        viewHolder.valueContainer.removeAllViews();
        internalAdapter.onCreateView(viewHolder);
    }
}
