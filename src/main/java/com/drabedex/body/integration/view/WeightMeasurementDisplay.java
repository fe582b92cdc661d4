/*
 * Edits a single weight through one of four nested sub-displays chosen from the user's display
 * unit, built the same way as the length editor. The outer object delegates apply, keeps the
 * working weight in value and rebuilds the current sub-display in refresh. The kilogram editor
 * stands alone with the unit button hidden. The other three form a cycle through that button:
 * StoneDisplay edits pounds, OunceDisplay edits stone and PoundDisplay edits ounces. Every apply
 * writes the current editor value both to value and to the measurement, which stores it in base
 * units.
 */
package com.drabedex.body.integration.view;

import android.content.Context;
import android.view.View;

import app.measure.view.DecimalValueEditor;
import app.settings.ValueFormatter;
import app.units.Unit;
import app.units.UnitRegistry;
import app.units.UnitSelector;
import app.units.WeightUnits;

import com.drabedex.body.integration.Measurement;
import com.drabedex.units.ValueImpl;

import java.text.NumberFormat;

public final class WeightMeasurementDisplay implements MeasurementDisplay {

    public final Measurement measurement;
    public final Context context;
    public final MeasurementView view;
    public MeasurementDisplay display;
    public MeasurementView.ViewHolder holder;
    /**
     * Working weight shared by the sub-displays; it starts from the stored base-unit value and is
     * updated on every unit switch and every apply.
     */
    public UnitSelector<Double, WeightUnits> value;

    public WeightMeasurementDisplay(MeasurementView view, Measurement measurement) {
        final NumberFormat tooltipIntegerFormat = NumberFormat.getInstance();
        final NumberFormat noteDecimalFormat = NumberFormat.getInstance();

        this.view = view;
        this.measurement = measurement;
        this.context = view.getContext();

        tooltipIntegerFormat.setMaximumFractionDigits(0);
        noteDecimalFormat.setMaximumFractionDigits(1);

        this.value = measurement.getValue(0);
        Unit userUnit = measurement.getUserUnit();
        // Kilogram is matched by equality, ounce and stone by symbol. An ounce unit opens
        // PoundDisplay and a stone unit opens OunceDisplay, so the editor shows the user's own
        // unit. Every other unit opens StoneDisplay, which edits pounds.
        if (UnitRegistry.weightUnits().kilogram.equals(userUnit)) {
            display = new KilogramDisplay();
        } else {
            final String unitCode = userUnit.symbol;
            if (UnitRegistry.weightUnits().ounce.symbol.equals(unitCode)) {
                display = new PoundDisplay();
            } else if (UnitRegistry.weightUnits().stone.symbol.equals(unitCode)) {
                display = new OunceDisplay();
            } else
                display = new StoneDisplay();
        }
    }

    @Override
    public final boolean apply() {
        return this.display.apply();
    }

    /**
     * Formats the committed measurement value with the view's formatter, so edits not yet applied
     * are ignored; the sub-display summaries are null and unused here.
     */
    @Override
    public final String getSummary() {
        ValueFormatter formatter = view.getValueFormatter();
        return formatter.formatMass(this.measurement.getValue(0)).toString();
    }

    @Override
    public final void bindView(MeasurementView.ViewHolder holder) {
        this.holder = holder;
        refresh();
    }

    /**
     * Depends on bindView having set holder; clearing the container drops the previous
     * sub-display's editor before the new one adds its own.
     */
    public final void refresh() {
        holder.container.removeAllViews();
        this.display.bindView(this.holder);
    }

    /**
     * Edits the weight in pounds, with an integer part of up to 500.
     */
    public final class StoneDisplay implements MeasurementDisplay {
        public DecimalValueEditor input;

        @Override
        public final boolean apply() {
            // The cast expects the editor to yield a ValueImpl; the measurement converts it from
            // pounds to its base unit.
            ValueImpl<Double, WeightUnits> converted = (ValueImpl<Double, WeightUnits>) input.getValue();
            WeightMeasurementDisplay.this.value = converted;
            WeightMeasurementDisplay.this.measurement.setValue(0, converted);
            return true;
        }

        @Override
        public final String getSummary() {
            return null;
        }

        @Override
        public final void bindView(MeasurementView.ViewHolder holder) {
            input = new DecimalValueEditor(context);
            input.setMaxInteger(500);
            input.setValue(value.chainUnit(UnitRegistry.weightUnits().pound));
            holder.container.addView(input.rootView);

            holder.unitButton.setText("Change to stone");
            holder.unitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Carries the unsaved pound value into the stone editor; the button label
                    // names the unit the next editor uses.
                    WeightMeasurementDisplay.this.value = input.getValue();
                    WeightMeasurementDisplay.this.display = new OunceDisplay();
                    refresh();
                }
            });
        }
    }

    /**
     * Edits the weight in stone, with an integer part of up to 100.
     */
    public final class OunceDisplay implements MeasurementDisplay {
        public DecimalValueEditor input;

        @Override
        public final boolean apply() {
            ValueImpl<Double, WeightUnits> converted = (ValueImpl<Double, WeightUnits>) input.getValue();
            WeightMeasurementDisplay.this.value = converted;
            WeightMeasurementDisplay.this.measurement.setValue(0, converted);
            return true;
        }

        @Override
        public final String getSummary() {
            return null;
        }

        @Override
        public final void bindView(MeasurementView.ViewHolder holder) {
            input = new DecimalValueEditor(context);
            input.setMaxInteger(100);

            input.setValue(value.chainUnit(UnitRegistry.weightUnits().stone));
            holder.container.addView(input.rootView);

            holder.unitButton.setText("Change to ounce");
            holder.unitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current stone value on to the ounce editor without committing it
                    // to the measurement.
                    WeightMeasurementDisplay.this.value = input.getValue();
                    WeightMeasurementDisplay.this.display = new PoundDisplay();
                    refresh();
                }
            });
        }
    }

    /**
     * Edits the weight in ounces, with an integer part of up to 999; its button leads back to the
     * pound editor.
     */
    public final class PoundDisplay implements MeasurementDisplay {

        public DecimalValueEditor input;

        @Override
        public final boolean apply() {
            ValueImpl<Double, WeightUnits> converted = (ValueImpl<Double, WeightUnits>) input.getValue();
            WeightMeasurementDisplay.this.value = converted;
            WeightMeasurementDisplay.this.measurement.setValue(0, converted);
            return true;
        }

        @Override
        public final String getSummary() {
            return null;
        }

        @Override
        public final void bindView(MeasurementView.ViewHolder holder) {
            input = new DecimalValueEditor(context);
            input.setMaxInteger(999);
            input.setValue(value.chainUnit(UnitRegistry.weightUnits().ounce));
            holder.container.addView(input.rootView);

            holder.unitButton.setText("Change to pound");
            holder.unitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeightMeasurementDisplay.this.value = input.getValue();
                    WeightMeasurementDisplay.this.display = new StoneDisplay();
                    refresh();
                }
            });
        }
    }

    /**
     * Kilogram entry allows up to 500 in the integer part and offers no other unit, so the unit
     * button is hidden.
     */
    public final class KilogramDisplay implements MeasurementDisplay {

        public DecimalValueEditor input;

        @Override
        public final boolean apply() {
            ValueImpl<Double, WeightUnits> converted = (ValueImpl<Double, WeightUnits>) input.getValue();
            WeightMeasurementDisplay.this.value = converted;
            WeightMeasurementDisplay.this.measurement.setValue(0, converted);
            return true;
        }

        @Override
        public final String getSummary() {
            return null;
        }

        @Override
        public final void bindView(MeasurementView.ViewHolder holder) {
            input = new DecimalValueEditor(context);
            input.setMaxInteger(500);
            input.setValue(value.chainUnit(UnitRegistry.weightUnits().kilogram));
            holder.container.addView(input.rootView);

            holder.unitButton.setVisibility(View.GONE);
        }
    }
}
