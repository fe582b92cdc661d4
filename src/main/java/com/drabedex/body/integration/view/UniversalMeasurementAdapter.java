/*
 * Edits a measurement with any number of values, using one NumberPickerEntry for each value, all
 * shown in the measurement's user unit. The unit label, fraction digit, integer maximum and
 * separator are set through setters and read when views are built and summaries are made, so they
 * should be set before onCreateView. onApplyValue reads back the pickers that onCreateView
 * created, in the same order as the values.
 */
package com.drabedex.body.integration.view;

import android.content.Context;
import android.text.TextUtils;

import com.drabedex.body.integration.Measurement;
import com.drabedex.units.Unit;
import com.drabedex.units.Value;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class UniversalMeasurementAdapter implements MeasurementAdapter {
    public final Context context;
    public final NumberFormat integerFormat = DecimalFormat.getInstance();
    public final NumberFormat decimalFormat01 = DecimalFormat.getInstance();
    public MeasurementView valueView;
    public Measurement measurement;
    public boolean showUnit;
    public boolean showFraction;
    public int maxIntegerValue;
    public String separator;
    public List<NumberPickerEntry> pickerEntries;

    public UniversalMeasurementAdapter(MeasurementView valueView, Measurement measurement) {
        showUnit = true;
        showFraction = true;
        // 999 allows three integer digits, above NumberPickerEntry's own default of 99.
        maxIntegerValue = 999;
        this.valueView = valueView;
        this.measurement = measurement;
        context = valueView.getContext();
        integerFormat.setMaximumFractionDigits(0);
        decimalFormat01.setMaximumFractionDigits(1);
    }

    @Override
    public String getSummary() {
        StringBuilder result = new StringBuilder();
        for (int u = 0; u < measurement.getValuesCount(); u++) {
            // The separator goes only between values: values 120 and 80 with separator / and with
            // units and fractions off give the summary 120/80.
            if (u > 0 && !TextUtils.isEmpty(separator)) {
                result.append(separator);
            }

            Unit userUnit = measurement.getUserUnit();
            Value value = measurement.getValue(u).convertTo(userUnit);

            if (showFraction) {
                // Uses the default-locale number format with at most one decimal, so 72.0 prints
                // as 72 and 72.46 as 72.5.
                result.append(decimalFormat01.format(value.getValue()));
            } else {
                result.append(integerFormat.format(value.getValue()));

            }

            if (showUnit) {
                result.append(" ");
                result.append(userUnit.getSymbol());
            }
        }

        return result.toString();
    }

    @Override
    public boolean onApplyValue() {
        for (int u = 0; u < measurement.getValuesCount(); u++) {
            // Requires onCreateView to have run first; entry u pairs with value u, and each
            // picker's value is stored in the user unit it was seeded with.
            NumberPickerEntry numberPickerEntry = pickerEntries.get(u);
            Value value = numberPickerEntry.getValue();
            measurement.setValue(u, value);
        }
        return true;
    }

    @Override
    public void onCreateView(MeasurementView.ViewHolder viewHolder) {
        pickerEntries = new ArrayList<>();
        int measurementValuesCount = measurement.getValuesCount();
        Unit userUnit = measurement.getUserUnit();

        for (int u = 0; u < measurementValuesCount; u++) {
            NumberPickerEntry numberPickerEntry = new NumberPickerEntry(context);
            numberPickerEntry.setShowFraction(showFraction);
            numberPickerEntry.setMaxIntegerValue(maxIntegerValue);
            numberPickerEntry.setShowUnit(showUnit);
            // Every entry except the last gets the separator, so it appears only between pickers.
            if (!TextUtils.isEmpty(separator) && u < measurementValuesCount - 1) {
                numberPickerEntry.setSeparator(separator);
            }

            Value value = measurement.getValue(u);

            // Stored values are converted to the user unit before they are shown.
            numberPickerEntry.setValue(value.convertTo(userUnit));
            pickerEntries.add(numberPickerEntry);
            viewHolder.valueContainer.addView(numberPickerEntry.getView());
        }
    }

    public void setMaxIntegerValue(int maxIntegerValue) {
        this.maxIntegerValue = maxIntegerValue;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setShowFraction(boolean showFraction) {
        this.showFraction = showFraction;
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }
}
