/*
 * Edits a single length value through one of three nested sub-displays chosen from the user's
 * display unit. Centimeters are used when that unit equals the centimeter unit, feet and inches
 * when its symbol matches the foot symbol, and whole inches otherwise. The outer object delegates
 * apply to the current sub-display and keeps the working length in value, which sub-displays read
 * when binding and overwrite when switching or applying. refresh clears the container and rebinds
 * the current sub-display, so the unit button swaps between inch and foot-inch entry in place. The
 * stored measurement is not touched until apply.
 */
package com.drabedex.body.integration.view;

import android.content.Context;
import android.view.View;

import app.measure.view.DecimalValueEditor;
import app.settings.ValueFormatter;
import app.units.LengthUnits;
import app.units.Unit;
import app.units.UnitRegistry;
import app.units.UnitSelector;

import com.drabedex.body.integration.Measurement;
import com.drabedex.units.ValueImpl;

import java.text.NumberFormat;

public final class LengthMeasurementDisplay implements MeasurementDisplay {

    public final Measurement measurement;
    public final Context context;
    public final MeasurementView view;
    public MeasurementDisplay display;
    public MeasurementView.ViewHolder holder;
    /**
     * Working length shared by the sub-displays; it starts as the stored base-unit value and
     * carries unsaved edits across unit switches.
     */
    public UnitSelector<Double, LengthUnits> value;

    public LengthMeasurementDisplay(MeasurementView view, Measurement measurement) {
        final NumberFormat tooltipIntegerFormat = NumberFormat.getInstance();
        final NumberFormat noteDecimalFormat = NumberFormat.getInstance();

        this.view = view;
        this.measurement = measurement;
        this.context = view.getContext();

        tooltipIntegerFormat.setMaximumFractionDigits(0);
        noteDecimalFormat.setMaximumFractionDigits(1);

        this.value = measurement.getValue(0);
        Unit userUnit = measurement.getUserUnit();
        // Centimeter is matched by equality but foot by symbol, so any unit that is neither lands
        // in the inch editor.
        if (UnitRegistry.lengthUnits().centimeter.equals(userUnit)) {
            display = new CentimeterDisplay();
        } else {
            final String unitCode = userUnit.symbol;
            if (UnitRegistry.lengthUnits().foot.symbol.equals(unitCode)) {
                display = new FootInchDisplay();
            } else {
                display = new InchDisplay();
            }
        }
    }

    @Override
    public final boolean apply() {
        return this.display.apply();
    }

    /**
     * Built from the measurement, not from the editors, so it shows only what apply has committed;
     * the sub-displays' null summaries are not used here.
     */
    @Override
    public final String getSummary() {
        ValueFormatter formatter = view.getValueFormatter();
        return formatter.formatDistance(this.measurement.getValue(0)).toString();
    }

    @Override
    public final void bindView(MeasurementView.ViewHolder holder) {
        this.holder = holder;
        refresh();
    }

    /**
     * Needs bindView to have stored holder first; removing the old views keeps the previous
     * sub-display's editors from staying in the container.
     */
    public final void refresh() {
        holder.container.removeAllViews();
        this.display.bindView(this.holder);
    }

    public final class InchDisplay implements MeasurementDisplay {
        public DecimalValueEditor input;

        @Override
        public final boolean apply() {
            ValueImpl<Double, LengthUnits> converted = (ValueImpl<Double, LengthUnits>) input.getValue();
            LengthMeasurementDisplay.this.value = converted;
            LengthMeasurementDisplay.this.measurement.setValue(0, converted);
            return true;
        }

        @Override
        public final String getSummary() {
            return null;
        }

        /**
         * Shows the working length converted to inches, so 5.75 feet appears as 69.
         */
        @Override
        public final void bindView(MeasurementView.ViewHolder holder) {
            input = new DecimalValueEditor(context);
            input.setValue(value.chainUnit(UnitRegistry.lengthUnits().inch));
            holder.container.addView(input.rootView);

            holder.unitButton.setText("Change to foot and inch");
            holder.unitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the live editor value before switching so unsaved input survives the
                    // change of unit; the measurement itself stays unchanged.
                    LengthMeasurementDisplay.this.value = input.getValue();
                    LengthMeasurementDisplay.this.display = new FootInchDisplay();
                    refresh();
                }
            });
        }
    }

    public final class FootInchDisplay implements MeasurementDisplay {
        public DecimalValueEditor inchInput;
        public DecimalValueEditor feetInput;

        @Override
        public final boolean apply() {
            ValueImpl<Double, LengthUnits> converted = totalValue();
            LengthMeasurementDisplay.this.value = converted;
            LengthMeasurementDisplay.this.measurement.setValue(0, converted);
            return true;
        }

        @Override
        public final String getSummary() {
            return null;
        }

        @Override
        public final void bindView(MeasurementView.ViewHolder holder) {
            // Splits the length into whole feet and leftover inches: 5.75 feet gives feetPart 5
            // (intValue truncates) and inchPart 0.75 × 12 = 9.
            ValueImpl<Double, LengthUnits> feet = (ValueImpl<Double, LengthUnits>) value.chainUnit(UnitRegistry.lengthUnits().foot);

            int feetPart = feet.value.intValue();
            double inchPart = (feet.value - feetPart) * 12;

            feetInput = new DecimalValueEditor(context);
            feetInput.setValue(UnitRegistry.lengthUnits().foot.system.createValue((double) feetPart, UnitRegistry.lengthUnits().foot));
            // The feet editor accepts whole numbers only, while the inch editor is capped at 11 so
            // the inch part stays below one foot.
            feetInput.useFraction = false;

            feetInput.dotView.setVisibility(View.GONE);
            feetInput.fractionPicker.setVisibility(View.GONE);
            holder.container.addView(feetInput.rootView);

            inchInput = new DecimalValueEditor(context);
            inchInput.setValue(UnitRegistry.lengthUnits().inch.system.createValue(inchPart, UnitRegistry.lengthUnits().inch));
            inchInput.setMaxInteger(11);
            holder.container.addView(inchInput.rootView);

            holder.unitButton.setText("Change to inch");
            holder.unitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LengthMeasurementDisplay.this.value = totalValue();
                    LengthMeasurementDisplay.this.display = new InchDisplay();
                    refresh();
                }
            });
        }

        /**
         * Converts both editors to feet and adds them, so 5 feet plus 9 inches becomes 5 + 0.75 =
         * 5.75 feet.
         */
        public final ValueImpl<Double, LengthUnits> totalValue() {
            final ValueImpl feet = feetInput.getValue();
            final ValueImpl inch = inchInput.getValue();
            return UnitRegistry.lengthUnits().foot.system
                    .createValue(
                            feet.getValueIn(UnitRegistry.lengthUnits().foot).doubleValue()
                                    + inch.getValueIn(UnitRegistry.lengthUnits().foot).doubleValue(), UnitRegistry.lengthUnits().foot
                    );
        }
    }

    public final class CentimeterDisplay implements MeasurementDisplay {

        public DecimalValueEditor input;

        @Override
        public final boolean apply() {
            ValueImpl<Double, LengthUnits> converted = (ValueImpl<Double, LengthUnits>) input.getValue();
            LengthMeasurementDisplay.this.value = converted;
            LengthMeasurementDisplay.this.measurement.setValue(0, converted);
            return true;
        }

        @Override
        public final String getSummary() {
            return null;
        }

        @Override
        public final void bindView(MeasurementView.ViewHolder holder) {
            input = new DecimalValueEditor(context);
            // Centimeter entry is capped at 300 in the integer part and offers no other unit, so
            // the unit button is hidden.
            input.setMaxInteger(300);
            input.setValue(value.chainUnit(UnitRegistry.lengthUnits().centimeter));
            holder.container.addView(input.rootView);

            holder.unitButton.setVisibility(View.GONE);
        }
    }
}
