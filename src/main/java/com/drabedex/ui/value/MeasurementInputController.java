/*
 * Lets the user edit a single weight value with number pickers, choosing the input unit from the
 * measurement's user unit or from a unit saved per measure in shared preferences. The controller
 * holds the working value and delegates commit and binding to the active mode, one of four inner
 * editors. When the user unit is kilograms, the mode edits kilograms and hides the switch button.
 * Otherwise the three modes form a cycle: each edits one of pounds, stone or ounces, and its
 * button stores the next unit, swaps the mode and rebuilds the layout through refresh.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import app.common.MeasureDbValue;
import app.common.MeasureValueHolder;
import app.units.Unit;
import app.units.UnitRegistry;
import app.units.UnitSelector;
import app.units.WeightUnits;

import com.drabedex.units.ValueImpl;

import java.text.NumberFormat;

public final class MeasurementInputController implements ValueEditor
{
    /**
     * Set by bind; refresh reads it, so bind must run before any mode switch rebuilds the layout.
     */
    public MeasurementView.ViewHolder slot;
    public final MeasurementView view;
    public final MeasureValueHolder measurement;
    public final Context            context;
    /**
     * Working value passed between modes; it is replaced on commit and on each unit switch, and
     * every mode converts it to its own unit with chainUnit when it binds.
     */
    public       UnitSelector<Double, WeightUnits> value;
    /**
     * Active editor; commit and refresh delegate to it, and the switch buttons replace it.
     */
    public       ValueEditor      mode;

    public MeasurementInputController(MeasurementView measurementView, MeasureValueHolder measureValueHolder)
    {
        NumberFormat integerFormat = NumberFormat.getInstance();
        NumberFormat decimalFormat = NumberFormat.getInstance();
        view = measurementView;
        measurement = measureValueHolder;
        context = view.getContext();
        integerFormat.setMaximumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(1);
        value = measurement.getValue(0);
        Unit unit = measureValueHolder.getUserUnit();
        // A kilogram user unit skips the saved preference entirely; every other user unit picks
        // the mode from the remembered input unit.
        if (UnitRegistry.weightUnits().kilogram.equals(unit))
            mode = new BaseUnitMode();
        else
        {
            // The last chosen input unit is remembered per measure
            Unit defaultUnit = UnitRegistry.weightUnits().displayUnit;
            // Here `value` is a local String holding a unit symbol and hides the field; it keeps
            // the display unit's symbol when the holder is not a MeasureDbValue or nothing was
            // saved.
            String value = defaultUnit.symbol;
            if (measureValueHolder instanceof MeasureDbValue)
                value = PreferenceManager.getDefaultSharedPreferences(context).getString("weight_input_unit_" + ((MeasureDbValue)measureValueHolder).getMeasure().getId(), defaultUnit.symbol);

            // Saved ounce selects PoundMode, which edits in ounces; saved stone selects OunceMode,
            // which edits in stone; any other symbol, including the default, selects StoneMode,
            // which edits in pounds.
            if (UnitRegistry.weightUnits().ounce.symbol.equals(value))
                mode = new PoundMode();
            else
            {
                if (UnitRegistry.weightUnits().stone.symbol.equals(value))
                    mode = new OunceMode();
                else
                    mode = new StoneMode();
            }
        }
    }

    /**
     * Uses the same "weight_input_unit_" plus measure id key that the constructor reads; holders
     * that are not MeasureDbValue save nothing, and apply() writes in the background.
     */
    public static void saveWeightUnit(MeasurementInputController viewMeasurementInputController, String wUnit)
    {
        if (viewMeasurementInputController.measurement instanceof MeasureDbValue)
            PreferenceManager.getDefaultSharedPreferences(viewMeasurementInputController.context).edit().putString("weight_input_unit_" + ((MeasureDbValue)viewMeasurementInputController.measurement).getMeasure().getId(), wUnit).apply();
    }

    @Override
    public final boolean commit()
    {
        return mode.commit();
    }

    @Override
    public final String getSummary()
    {
        // Formats the stored component 0, so it shows the last committed value and not what is on
        // the pickers.
        return view.getHelper().getFormatter().format(measurement.getValue(0)).toString();
    }

    @Override
    public final void bind(MeasurementView.ViewHolder vh)
    {
        slot = vh;
        refresh();
    }

    /**
     * Each mode's bind adds a fresh row, so the old views are removed first; without this a unit
     * switch would stack a second row under the first.
     */
    public final void refresh()
    {
        slot.layout.removeAllViews();
        mode.bind(slot);
    }

    public final class BaseUnitMode implements ValueEditor
    {
        public MeasurementInputRow row;

        @Override
        public final boolean commit()
        {
            // Commit updates both the working value and component 0 of the measurement, so a later
            // rebind starts from the committed number.
            ValueImpl val = row.getValue();
            value = val;
            measurement.setValue(0, val);
            return true;
        }

        @Override
        public final String getSummary()
        {
            return null;
        }

        @Override
        public final void bind(MeasurementView.ViewHolder vh)
        {
            row = new MeasurementInputRow(context);
            // Kilogram input runs from 0 to 500 on the integer picker.
            row.setMaximum(500);
            row.setValue(value.chainUnit(UnitRegistry.weightUnits().kilogram));
            vh.layout.addView(row.root);
            // Kilograms offer no unit switch, so the shared button is hidden.
            vh.button.setVisibility(View.GONE);
        }
    }
    public final class PoundMode implements ValueEditor
    {
        public MeasurementInputRow row;

        @Override
        public final boolean commit()
        {
            ValueImpl val = row.getValue();
            value = val;
            measurement.setValue(0, val);
            return true;
        }

        @Override
        public final String getSummary()
        {
            return null;
        }

        @Override
        public final void bind(MeasurementView.ViewHolder vh)
        {
            row = new MeasurementInputRow(context);
            row.setMaximum(999);
            // This mode edits in ounces, with up to 999 on the integer picker.
            row.setValue(value.chainUnit(UnitRegistry.weightUnits().ounce));
            vh.layout.addView(row.root);
            Button button = vh.button;
            button.setText("Change to pound");
            button.setOnClickListener(new android.view.View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // The value on the pickers, still in ounces, becomes the working value;
                    // StoneMode converts it to pounds when refresh binds it, so an edit made
                    // before switching is kept.
                    value = PoundMode.this.row.getValue();
                    mode = new StoneMode();
                    // The saved symbol is the unit the next mode edits, so rebuilding the
                    // controller later maps it back to the same mode.
                    saveWeightUnit(MeasurementInputController.this, UnitRegistry.weightUnits().pound.symbol);
                    refresh();
                }
            });
        }
    }
    public final class OunceMode implements ValueEditor
    {
        public MeasurementInputRow row;

        @Override
        public final boolean commit()
        {
            ValueImpl val = row.getValue();
            value = val;
            measurement.setValue(0, val);
            return true;
        }

        @Override
        public final String getSummary()
        {
            return null;
        }

        @Override
        public final void bind(MeasurementView.ViewHolder vh)
        {
            row = new MeasurementInputRow(context);
            // This mode edits in stone, with up to 100 on the integer picker.
            row.setMaximum(100);
            row.setValue(value.chainUnit(UnitRegistry.weightUnits().stone));
            vh.layout.addView(row.root);
            Button button = vh.button;
            button.setText("Change to ounce");
            button.setOnClickListener(new android.view.View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    value = OunceMode.this.row.getValue();
                    mode = new PoundMode();
                    // Saving ounce makes the constructor pick PoundMode, the mode this click
                    // switches to.
                    saveWeightUnit(MeasurementInputController.this, UnitRegistry.weightUnits().ounce.symbol);
                    refresh();
                }
            });
        }
    }
    public final class StoneMode implements ValueEditor
    {
        public MeasurementInputRow row;

        @Override
        public final boolean commit()
        {
            ValueImpl val = row.getValue();
            value = val;
            measurement.setValue(0, val);
            return true;
        }

        @Override
        public final String getSummary()
        {
            return null;
        }

        @Override
        public final void bind(MeasurementView.ViewHolder vh)
        {
            row = new MeasurementInputRow(context);
            // This mode edits in pounds, with up to 500 on the integer picker.
            row.setMaximum(500);
            row.setValue(value.chainUnit(UnitRegistry.weightUnits().pound));
            vh.layout.addView(row.root);
            Button button = vh.button;
            button.setText("Change to stone");
            button.setOnClickListener(new android.view.View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    value = StoneMode.this.row.getValue();
                    mode = new OunceMode();
                    // The cycle runs pounds, then stone, then ounces, then pounds again; the stone
                    // symbol saved here maps back to OunceMode.
                    saveWeightUnit(MeasurementInputController.this, UnitRegistry.weightUnits().stone.symbol);
                    refresh();
                }
            });
        }
    }
}
