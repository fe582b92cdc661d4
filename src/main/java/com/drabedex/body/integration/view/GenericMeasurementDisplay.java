/*
 * Edits and summarizes a measurement with one decimal editor per stored value, configured through
 * public fields that must be set before bindView or getSummary runs. These fields are the
 * separator, the unit label, the fraction and the integer limit. bindView builds the editors in
 * the user's display unit and keeps them in inputs. apply later reads them back and writes each
 * into the measurement, which stores it in its base unit.
 */
package com.drabedex.body.integration.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.measure.view.DecimalValueEditor;
import app.units.Unit;

import com.drabedex.body.integration.Measurement;
import com.drabedex.units.ValueImpl;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Generic value display for any unit type
 */
public final class GenericMeasurementDisplay implements MeasurementDisplay {

    public final Measurement measurement;
    public final Context context;
    /**
     * Both formatters use the default locale; integerFormat drops the fraction and decimalFormat
     * keeps at most one digit, so 72.46 prints as 72 or 72.5.
     */
    public final NumberFormat integerFormat = NumberFormat.getInstance();
    public final NumberFormat decimalFormat = NumberFormat.getInstance();
    public String separator;
    public boolean showUnit = true;
    public boolean showFraction = true;
    /**
     * Upper limit passed to each editor's integer part; defaults to 999.
     */
    public int maxValue = 999;
    public ArrayList<DecimalValueEditor> inputs;

    public GenericMeasurementDisplay(MeasurementView view, Measurement measurement) {
        this.measurement = measurement;
        this.context = view.getContext();
        integerFormat.setMaximumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(1);
    }

    @Override
    public final boolean apply() {
        // inputs is only created by bindView, so calling apply before the dialog view is bound
        // fails with a NullPointerException.
        for (int i = 0; i < this.measurement.getValuesCount(); i++) {
            ValueImpl converted = (ValueImpl) inputs.get(i).getValue();
            this.measurement.setValue(i, converted);
        }

        return true;
    }

    @Override
    public final String getSummary() {
        StringBuilder str = new StringBuilder();

        for (int i = 0; i < this.measurement.getValuesCount(); i++) {
            // The separator goes only between values, so readings of 120 and 80 with separator "/"
            // and no unit give "120/80".
            if (i > 0 && !TextUtils.isEmpty(this.separator))
                str.append(this.separator);
            Unit userUnit = this.measurement.getUserUnit();
            ValueImpl converted = (ValueImpl) measurement.getValue(i).chainUnit(userUnit);
            if (showFraction)
                str.append(decimalFormat.format(converted.value));
            else
                str.append(integerFormat.format(converted.value));
            if (showUnit)
                str.append(" ").append(userUnit.symbol);
        }

        return str.toString();
    }

    @Override
    public final void bindView(MeasurementView.ViewHolder holder) {
        inputs = new ArrayList<>();

        int count = measurement.getValuesCount();
        Unit userUnit = measurement.getUserUnit();

        for (int i = 0; i < count; i++) {
            DecimalValueEditor input = new DecimalValueEditor(context);
            inputs.add(input);

            input.useFraction = this.showFraction;

            input.dotView.setVisibility(this.showFraction ? View.VISIBLE : View.GONE);
            input.fractionPicker.setVisibility(this.showFraction ? View.VISIBLE : View.GONE);

            input.setMaxInteger(this.maxValue);

            input.labelView.setVisibility(showUnit ? View.VISIBLE : View.GONE);

            // Every editor except the last shows the separator, so with two values only the first
            // one carries it.
            if (!TextUtils.isEmpty(this.separator) && i < count - 1) {
                String str = this.separator;

                TextView separatorView = input.separatorView;
                separatorView.setVisibility(View.VISIBLE);
                separatorView.setText(str);
            }

            input.setValue(measurement.getValue(i).chainUnit(userUnit));


            holder.container.addView(input.rootView);
        }
    }
}
