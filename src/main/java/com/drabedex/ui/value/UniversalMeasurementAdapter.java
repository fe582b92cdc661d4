/*
 * Edits a measurement with any number of values, one tenths picker entry per value, all in the
 * measurement's user unit. The setters configure separator, unit label, fraction display and
 * integer maximum. They reach the pickers only if called before onCreateView, which copies them
 * onto each new entry, while getSummary reads them on every call. onApplyValue writes entries back
 * by index and needs onCreateView to have run first.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.text.TextUtils;

import com.drabedex.body.core.data.model.MeasurementBase;
import com.drabedex.units.Unit;
import com.drabedex.units.Value;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class UniversalMeasurementAdapter implements MeasurementAdapter {

    public MeasurementView valueView;
    public MeasurementBase measurement;
    /**
     * Filled by onCreateView, one entry per value in index order.
     */
    public List<NumberPickerEntry> pickerEntries;
    public final Context context;
    public final NumberFormat integerFormat = DecimalFormat.getInstance();
    public final NumberFormat decimalFormat01 = DecimalFormat.getInstance();
    public String separator;
    public boolean showUnit = true, showFraction = true;
    public int maxIntegerValue = 999;

    public UniversalMeasurementAdapter(MeasurementView valueView, MeasurementBase measurement) {
        this.valueView = valueView;
        this.measurement = measurement;
        context = valueView.getContext();

        integerFormat.setMaximumFractionDigits(0);
        // Summaries keep at most one fraction digit, matching the tenths pickers; e.g. 72.0 shows
        // "72" and 72.5 stays "72.5".
        decimalFormat01.setMaximumFractionDigits(1);
    }

    @Override
    public String getSummary() {
        StringBuilder stringBuilder = new StringBuilder();
        // With separator "/", showUnit off and showFraction on, values 120 and 80 give "120/80".
        for (int n = 0; n < measurement.getValuesCount(); ++n) {
            if (n > 0 && !TextUtils.isEmpty(separator))
                stringBuilder.append(separator);

            Unit unitToDisplay = measurement.getUserUnit();
            Value value = measurement.getValue(n).convertTo(unitToDisplay);

            if (showFraction) {
                stringBuilder.append(decimalFormat01.format(value.getValue()));
            } else {
                stringBuilder.append(integerFormat.format(value.getValue()));
            }

            if (showUnit) {
                stringBuilder.append(" ");
                stringBuilder.append(unitToDisplay.getSymbol());
            }
        }

        return stringBuilder.toString();
    }

    @Override
    public boolean onApplyValue() {
        // Entries hold user-unit values, so those are what the measurement receives; the result is
        // true in every case.
        for (int i = 0; i < measurement.getValuesCount(); i++) {
            Value newValue = pickerEntries.get(i).getValue();
            measurement.setValue(i, newValue);
        }
        return true;
    }

    @Override
    public void onCreateView(MeasurementView.ViewHolder viewHolder) {
        this.pickerEntries = new ArrayList<>();
        int count = measurement.getValuesCount();
        Unit unitToDisplay = measurement.getUserUnit();

        for (int n = 0; n < count; ++n) {
            NumberPickerEntry numberPickerEntry = new NumberPickerEntry(context);
            numberPickerEntry.setShowFraction(showFraction);
            numberPickerEntry.setMaxIntegerValue(maxIntegerValue);
            numberPickerEntry.setShowUnit(showUnit);

            // Every entry but the last gets the separator, so it sits between values.
            if (!TextUtils.isEmpty(separator) && n < count - 1) {
                numberPickerEntry.setSeparator(separator);
            }

            // Converted to the user unit, so the pickers and the applied values share that unit.
            numberPickerEntry.setValue(measurement.getValue(n).convertTo(unitToDisplay));
            pickerEntries.add(numberPickerEntry);
            viewHolder.valueContainer.addView(numberPickerEntry.getView());
        }
    }

    /**
     * Read by getSummary and by onCreateView for each entry's unit label.
     */
    public void setShowUnit(boolean show) {
        this.showUnit = show;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setMaxIntegerValue(int maxIntegerValue) {
        this.maxIntegerValue = maxIntegerValue;
    }

    public void setShowFraction(boolean showFraction) {
        this.showFraction = showFraction;
    }
}
