/*
 * Edits a single length value with one of three inner editors that share the outer currentValue
 * and value holder: centimetres, inches, or feet plus inches. The constructor picks one from the
 * user's unit and a per-measure preference. bind stores the dialog holder, and refresh clears its
 * layout and lets the active editor rebuild it. The switch button carries the panel's entry into
 * currentValue, swaps the editor, remembers the choice and calls refresh, so bind must run before
 * any switch.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.drabedex.units.ValueImpl;
import app.common.MeasureDbValue;
import app.common.MeasureValueHolder;
import app.settings.AppComponent;
import app.units.LengthUnits;
import app.units.Unit;
import app.units.UnitRegistry;
import app.units.UnitSelector;

import java.text.NumberFormat;

public final class LengthEditor implements ValueEditor
{
    public final class InchEditor implements ValueEditor
    {
        public MeasurementInputRow panel;

        @Override
        public final String getSummary() {
            return null;
        }

        @Override
        public final boolean commit() {
            ValueImpl updated = panel.getValue();
            // currentValue is updated as well as the holder so a later rebind starts from the
            // stored entry; slot 0 is the only one written.
            currentValue = updated;
            value.setValue(0, currentValue);
            return true;
        }

        @Override
        public final void bind(MeasurementView.ViewHolder holder) {
            panel = new MeasurementInputRow(context);
            // The row starts from currentValue chained to inch, so an entry carried over from the
            // foot-inch editor appears here.
            panel.setValue(currentValue.chainUnit(UnitRegistry.lengthUnits().inch));
            holder.layout.addView(panel.root);
            Button button = holder.button;
            button.setText("Change to foot and inch");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The row's value is read before the editor changes so the entry survives the
                    // switch.
                    currentValue = ((InchEditor) InchEditor.this).panel.getValue();
                    editor = new FootInchEditor();
                    String unitSymbol = UnitRegistry.lengthUnits().foot.symbol;
                    // Only a MeasureDbValue has a measure id to key the preference; for other
                    // holders the switch lasts for this dialog only, and the constructor falls
                    // back to the default input unit next time.
                    if (value instanceof MeasureDbValue) {
                        MeasureDbValue dbValue = (MeasureDbValue) value;
                        SharedPreferences.Editor editor =
                                PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putString("length_input_unit_" +
                                dbValue.getMeasure().getId(), unitSymbol);
                        editor.apply();
                    }
                    // Rebuilds the layout with the new editor; the old panel goes with the removed
                    // views.
                    refresh();
                }
            });
        }
    }

    public final class FootInchEditor implements ValueEditor
    {
        public MeasurementInputRow footPanel;
        public MeasurementInputRow inchPanel;

        @Override
        public final String getSummary() {
            return null;
        }

        @Override
        public final boolean commit() {
            ValueImpl combined = combineValues();
            currentValue = combined;
            value.setValue(0, currentValue);
            return true;
        }

        /**
         * Both rows are read in feet and added, so 5 ft and 6 in give 5 + 0.5 = 5.5 ft; the result
         * is created in feet.
         */
        public final ValueImpl combineValues() {
            ValueImpl footValue = footPanel.getValue();
            ValueImpl inchValue = inchPanel.getValue();
            Unit footUnit = UnitRegistry.lengthUnits().foot;
            double footInch = footValue.getValueIn(footUnit).doubleValue();
            Double total = footInch + inchValue.getValueIn(footUnit).doubleValue();
            return footUnit.system.createValue(total, footUnit);
        }

        @Override
        public final void bind(MeasurementView.ViewHolder holder) {
            ValueImpl footInch = (ValueImpl) currentValue.chainUnit(UnitRegistry.lengthUnits().foot);
            // Splits the foot value into whole feet and leftover inches: 5.75 ft gives 5 ft and
            // 0.75 × 12 = 9 in. The cast assumes the value is held as a Double.
            double footPart = ((Double) footInch.value).intValue();
            double inchPart = (((Double) footInch.value) - footPart) * 12;
            footPanel = new MeasurementInputRow(context);
            Unit footUnit = UnitRegistry.lengthUnits().foot;
            Double footDouble = footPart;
            ValueImpl footValue = footUnit.system.createValue(footDouble, footUnit);
            footPanel.setValue(footValue);
            // The foot row hides its decimal picker and integer unit label because footPart is
            // always a whole number.
            footPanel.useFraction = false;
            footPanel.integerUnitLabel.setVisibility(View.GONE);
            footPanel.decimalPicker.setVisibility(View.GONE);
            holder.layout.addView(footPanel.root);
            inchPanel = new MeasurementInputRow(context);
            Unit inchUnit = UnitRegistry.lengthUnits().inch;
            Double inchDouble = inchPart;
            ValueImpl inchValue = inchUnit.system.createValue(inchDouble, inchUnit);
            inchPanel.setValue(inchValue);
            // The limit of 11 matches the split above, where the leftover inches are always below
            // 12.
            inchPanel.setMaximum(11);
            holder.layout.addView(inchPanel.root);
            Button changeButton = holder.button;
            changeButton.setText("Change to inch");
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // combineValues folds both rows into one foot value before the editor changes,
                    // so the entry survives the switch.
                    currentValue = combineValues();
                    editor = new InchEditor();
                    String unitSymbol = UnitRegistry.lengthUnits().inch.symbol;
                    if (value instanceof MeasureDbValue) {
                        MeasureDbValue dbValue = (MeasureDbValue) value;
                        SharedPreferences.Editor editor =
                                PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putString("length_input_unit_" +
                                dbValue.getMeasure().getId(), unitSymbol);
                        editor.apply();
                    }
                    refresh();
                }
            });
        }
    }

    public final class MetricEditor implements ValueEditor
    {
        public MeasurementInputRow panel;

        @Override
        public final String getSummary() {
            return null;
        }

        @Override
        public final boolean commit() {
            ValueImpl updated = panel.getValue();
            currentValue = updated;
            value.setValue(0, currentValue);
            return true;
        }

        @Override
        public final void bind(MeasurementView.ViewHolder holder) {
            panel = new MeasurementInputRow(context);
            // The metric row is limited to 300 and hides the switch button, so a centimetre user
            // cannot change input unit here.
            panel.setMaximum(300);
            panel.setValue(currentValue.chainUnit(UnitRegistry.lengthUnits().centimeter));
            holder.layout.addView(panel.root);
            holder.button.setVisibility(View.GONE);
        }
    }

    public final MeasurementView measurementView;
    public final MeasureValueHolder value;
    public final Context context;
    /**
     * Working copy shared by all three inner editors; it changes on commit and on each switch,
     * while value changes only on commit.
     */
    public UnitSelector<Double, LengthUnits> currentValue;
    public ValueEditor editor;
    /**
     * Holder from the last bind; refresh reads it, so bind must come first.
     */
    public MeasurementView.ViewHolder view;

    public LengthEditor(MeasurementView measurementView, MeasureValueHolder value) {
        NumberFormat wholeFormat = NumberFormat.getInstance();
        NumberFormat decimalFormat = NumberFormat.getInstance();
        this.measurementView = measurementView;
        this.value = value;
        context = measurementView.getContext();
        wholeFormat.setMaximumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(1);
        currentValue = value.getValue(0);
        Unit unit = value.getUserUnit();
        // A centimetre user unit always gets the metric editor and ignores the stored preference.
        if (UnitRegistry.lengthUnits().centimeter.equals(unit)) {
            editor = new MetricEditor();
        } else {
            Unit defaultUnit = UnitRegistry.lengthUnits().defaultInputUnit;
            String symbol = defaultUnit.symbol;
            // The last chosen input unit is remembered per measure
            if (value instanceof MeasureDbValue) {
                MeasureDbValue dbValue = (MeasureDbValue) value;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                symbol = prefs.getString("length_input_unit_" +
                        dbValue.getMeasure().getId(), symbol);
            }
            // Only the foot symbol selects the foot-inch editor; any other stored or default
            // symbol gives the inch editor.
            if (UnitRegistry.lengthUnits().foot.symbol.equals(symbol)) {
                editor = new FootInchEditor();
            } else {
                editor = new InchEditor();
            }
        }
    }

    @Override
    public final String getSummary() {
        AppComponent helper = measurementView.getHelper();
        UnitSelector value1 = value.getValue(0);
        // Formats the stored value in slot 0, not the panel, so the summary changes only after
        // commit.
        return helper.getValueFormatter().format(value1).toString();
    }

    @Override
    public final boolean commit() {
        // The commit goes to whichever editor is active, so its panel fields must already be built
        // by bind.
        return editor.commit();
    }

    public final void refresh() {
        view.layout.removeAllViews();
        editor.bind(view);
    }

    @Override
    public final void bind(MeasurementView.ViewHolder holder) {
        view = holder;
        refresh();
    }
}
