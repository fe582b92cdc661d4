/*
 * Edits each value of a measurement with one picker entry per value, showing whole units and
 * hundredths, and shows under the pickers which named range of the indicator the current value
 * falls in for the profile's sex and age. onCreateView builds the entries from the measurement
 * converted to its user unit. It must run before onApplyValue, which reads pickerEntries back by
 * index and writes each value into the measurement. getSummary formats the stored values without
 * the view, joined by separator when one is set.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.drabedex.body.core.data.model.MeasurementBase;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.repo.indicators.Indicator;
import com.drabedex.body.fragments.indicators.IndicatorRanges;
import com.drabedex.body.fragments.indicators.ValueRange;
import com.drabedex.units.MeasureType;
import com.drabedex.units.Unit;
import com.drabedex.units.Value;
import com.drabedex.utils.system.android.application.StringsProvider;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class IndicatorValueAdapterAdapter implements MeasurementAdapter {

    public StringsProvider stringsProvider;
    public MeasurementView valueView;
    public MeasurementBase measurement;
    /**
     * Filled by onCreateView with one entry per measurement value, in index order, and unset until
     * then.
     */
    public List<IndicatorValuePckerEntry> pickerEntries;
    public final Context context;
    /**
     * Formats used only by getSummary: integerFormat drops all fraction digits, decimalFormat01
     * keeps up to two, and both use the default locale's marks.
     */
    public final NumberFormat integerFormat = DecimalFormat.getInstance();
    public final NumberFormat decimalFormat01 = DecimalFormat.getInstance();
    public String separator;
    public boolean showUnit = true, showFraction = true;
    /**
     * Upper bound copied onto each entry's integer picker when the view is built.
     */
    public int maxIntegerValue = 999;
    public Indicator indicator;
    public ProfileDb profile;

    public IndicatorValueAdapterAdapter(StringsProvider stringsProvider, MeasurementView valueView, MeasurementBase measurement, Indicator indicator, ProfileDb profile) {
        this.stringsProvider = stringsProvider;
        this.valueView = valueView;
        this.measurement = measurement;
        context = valueView.getContext();
        this.indicator = indicator;
        this.profile = profile;

        integerFormat.setMaximumFractionDigits(0);
        decimalFormat01.setMaximumFractionDigits(2);

        // Only percent indicators show their unit symbol; every other measure type hides it both
        // in the summary and on each picker's label.
        if (indicator.getMeasureType() == MeasureType.PERCENT) {
            setShowUnit(true);
        } else {
            setShowUnit(false);
        }
    }

    @Override
    public String getSummary() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each value is converted to the user unit first; with showFraction set and showUnit off,
        // values 12.5 and 3 with separator "/" give "12.5/3" in a locale using a dot.
        for (int n = 0; n < measurement.getValuesCount(); ++n) {
            // The separator goes between values only, never before the first.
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
        // Entries hold values in the user unit they were given, so the measurement receives
        // user-unit values; the result is true in every case.
        for (int i = 0; i < measurement.getValuesCount(); i++) {
            Value newValue = pickerEntries.get(i).getValue();
            measurement.setValue(i, newValue);
        }
        return true;
    }

    @Override
    public void onCreateView(final MeasurementView.ViewHolder viewHolder) {
        // The bottom label carries the range text written by updateIndicatorRange.
        viewHolder.bottomLabel.setVisibility(View.VISIBLE);
        this.pickerEntries = new ArrayList<>();
        int count = measurement.getValuesCount();
        Unit unitToDisplay = measurement.getUserUnit();

        for (int n = 0; n < count; ++n) {
            final IndicatorValuePckerEntry numberPickerEntry = new IndicatorValuePckerEntry(context);
            numberPickerEntry.setShowFraction(showFraction);
            numberPickerEntry.setMaxIntegerValue(maxIntegerValue);
            numberPickerEntry.setShowUnit(showUnit);

            // Every entry but the last gets the separator, so it appears between values.
            if (!TextUtils.isEmpty(separator) && n < count - 1) {
                numberPickerEntry.setSeparator(separator);
            }

            final Value v = measurement.getValue(n).convertTo(unitToDisplay);
            numberPickerEntry.setValue(v);
            // Fills the range label from the starting value so it is shown before any change.
            updateIndicatorRange(v, viewHolder);

            // Only the integer picker is returned by getValueView, so the range label is
            // recomputed when the whole part changes.
            numberPickerEntry.getValueView().setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Value value = numberPickerEntry.getValue();
                    updateIndicatorRange(value, viewHolder);
                }
            });

            pickerEntries.add(numberPickerEntry);
            viewHolder.valueContainer.addView(numberPickerEntry.getView());
        }
    }

    public void setShowUnit(boolean show) {
        this.showUnit = show;
    }

    public final void updateIndicatorRange(Value value, MeasurementView.ViewHolder viewHolder) {
        // Looks up the range for this indicator by sex, age and the value as a double; when no
        // range matches, the label keeps its previous text.
        ValueRange valueRange = IndicatorRanges.getRangeEntry(indicator, profile.getSex(), profile.getAge(), value.getValue().doubleValue());
        if (valueRange != null) {
            // Label text is the range's localized name, a space, then the range's own text.
            viewHolder.bottomLabel.setText(stringsProvider.getString(valueRange.getNameRes()) + " " + valueRange.getRange());
        }
    }
}
