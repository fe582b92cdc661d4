/*
 * Lets the user edit a weight measurement by handing the work to one of four inner adapters, each
 * of which shows a number picker in a single unit. Kilograms are used when the measurement's user
 * unit is KG. Otherwise an imperial unit is read from a per-measure preference: ounces, stone, or
 * pounds as the fallback. The imperial adapters cycle stone → ounce → pound → stone through the
 * unit button, carrying the weight across each switch in the shared `value` field. onCreateView
 * must run before any refresh, because it stores the view holder that refreshView rebuilds.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.drabedex.body.core.data.model.Measurement;
import com.drabedex.body.core.data.model.MeasurementBase;
import com.drabedex.units.Unit;
import com.drabedex.units.Units;
import com.drabedex.units.Value;
import com.drabedex.units.WeightQuantity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class WeightMeasurementAdapter implements MeasurementAdapter {

    /**
     * Both formats use the default locale; the constructor caps them at 0 and 1 fraction digits
     * respectively.
     */
    final public NumberFormat integerFormat = DecimalFormat.getInstance();
    final public NumberFormat decimalFormat01 = DecimalFormat.getInstance();

    public MeasurementView         valueView;
    public MeasurementView.ViewHolder viewHolder;
    public MeasurementBase      measurement;
    /**
     * Weight carried between unit switches; it starts as slot 0 of the measurement and is replaced
     * by the picker's value on each switch or apply.
     */
    public Value<Double, WeightQuantity> value;
    final public Context     context;
    /**
     * The active per-unit adapter; onCreateView (through refreshView) and onApplyValue both
     * delegate to it.
     */
    public MeasurementAdapter internalAdapter;

    public WeightMeasurementAdapter(MeasurementView valueView, MeasurementBase measurement) {
        this.valueView = valueView;
        this.measurement = measurement;
        // context must be set before initializeAdapter, because getImperialUnitSymbol reads shared
        // preferences through it.
        context = valueView.getContext();

        integerFormat.setMaximumFractionDigits(0);
        decimalFormat01.setMaximumFractionDigits(1);

        initializeValue();
        initializeAdapter();
    }

    /**
     * Stone picker with the integer part capped at 100; its button moves the user to ounces.
     */
    public class StAdapter implements MeasurementAdapter {
        public NumberPickerEntry numberPickerEntry;

        private StAdapter() {}

        @Override
        public String getSummary() {
            return null;
        }

        /** Creates all views and controls, adds them into view. */
        @Override
        public void onCreateView(MeasurementView.ViewHolder viewHolder_) {
            numberPickerEntry = new NumberPickerEntry(context);
            numberPickerEntry.setMaxIntegerValue(100);
            // The picker starts from the carried weight converted to stone, so a switch from
            // pounds keeps the same mass.
            numberPickerEntry.setValue(value.convertTo(Units.weight().ST));
            viewHolder_.valueContainer.addView(numberPickerEntry.getView());

            viewHolder_.unitBtn.setText("Change to ounce");
            viewHolder_.unitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker's value is captured before the adapter is replaced, since the new
                    // adapter builds its picker from `value`. The symbol is saved so the next open
                    // starts in ounces, and refreshView clears the container before building the
                    // new picker.
                    value = getCurrentValue();
                    internalAdapter = new WeightMeasurementAdapter.OzAdapter();
                    setImperialUnitSymbol(Units.weight().OZ.getSymbol());
                    refreshView();
                }
            });
        }

        /** Stores the current picker value into the measurement. */
        @Override
        public boolean onApplyValue() {
            value = getCurrentValue();
            // Writes to slot 0, the same slot initializeValue read from.
            measurement.setValue(0, value);
            return true;
        }

        public final Value<Double, WeightQuantity> getCurrentValue() {
            Value<Double, WeightQuantity> value = numberPickerEntry.getValue();
            return value;
        }
    }

    /**
     * Ounce picker with the integer part capped at 999; its button moves the user to pounds.
     */
    public class OzAdapter implements MeasurementAdapter {
        public NumberPickerEntry numberPickerEntry;

        private OzAdapter() {}

        @Override
        public String getSummary() {
            return null;
        }

        /** Creates all views and controls, adds them into view. */
        @Override
        public void onCreateView(MeasurementView.ViewHolder viewHolder_) {
            numberPickerEntry = new NumberPickerEntry(context);
            numberPickerEntry.setMaxIntegerValue(999);
            numberPickerEntry.setValue(value.convertTo(Units.weight().OZ));
            viewHolder_.valueContainer.addView(numberPickerEntry.getView());

            viewHolder_.unitBtn.setText("Change to pound");
            viewHolder_.unitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same switch sequence as the stone adapter: capture the value, swap to
                    // pounds, persist "lb", then rebuild.
                    value = getCurrentValue();
                    internalAdapter = new WeightMeasurementAdapter.LbAdapter();
                    setImperialUnitSymbol(Units.weight().LB.getSymbol());
                    refreshView();
                }
            });
        }

        /** Stores the current picker value into the measurement. */
        @Override
        public boolean onApplyValue() {
            value = getCurrentValue();
            measurement.setValue(0, value);
            return true;
        }

        public final Value<Double, WeightQuantity> getCurrentValue() {
            Value<Double, WeightQuantity> value = numberPickerEntry.getValue();
            return value;
        }
    }

    /**
     * Pound picker with the integer part capped at 500; its button wraps back to stone, closing
     * the cycle.
     */
    public class LbAdapter implements MeasurementAdapter {
        public NumberPickerEntry numberPickerEntry;

        private LbAdapter() {}

        @Override
        public String getSummary() {
            return null;
        }

        /** Creates all views and controls, adds them into view. */
        @Override
        public void onCreateView(MeasurementView.ViewHolder viewHolder_) {
            numberPickerEntry = new NumberPickerEntry(context);
            numberPickerEntry.setMaxIntegerValue(500);
            numberPickerEntry.setValue(value.convertTo(Units.weight().LB));
            viewHolder_.valueContainer.addView(numberPickerEntry.getView());

            viewHolder_.unitBtn.setText("Change to stone");
            viewHolder_.unitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    value = getCurrentValue();
                    internalAdapter = new StAdapter();
                    setImperialUnitSymbol(Units.weight().ST.getSymbol());
                    refreshView();
                }
            });
        }

        /** Stores the current picker value into the measurement. */
        @Override
        public boolean onApplyValue() {
            value = getCurrentValue();
            measurement.setValue(0, value);
            return true;
        }

        public final Value<Double, WeightQuantity> getCurrentValue() {
            Value<Double, WeightQuantity> value = numberPickerEntry.getValue();
            return value;
        }
    }

    /**
     * Metric picker capped at 500 kg; it has no unit cycling.
     */
    public class KgAdapter implements MeasurementAdapter   {
        public NumberPickerEntry numberPickerEntry;

        private KgAdapter() {}

        @Override
        public String getSummary() {
            return null;
        }

        /** Creates all views and controls, adds them into view. */
        @Override
        public void onCreateView(MeasurementView.ViewHolder viewHolder_) {
            numberPickerEntry = new NumberPickerEntry(context);
            numberPickerEntry.setMaxIntegerValue(500);
            numberPickerEntry.setValue(value.convertTo(Units.weight().KG));
            viewHolder_.valueContainer.addView(numberPickerEntry.getView());

            // The unit button is hidden because kilograms have no alternative unit in this
            // adapter.
            viewHolder_.unitBtn.setVisibility(View.GONE);
        }

        /** Stores the current picker value into the measurement. */
        @Override
        public boolean onApplyValue() {
            value = getCurrentValue();
            measurement.setValue(0, value);
            return true;
        }

        /**
         * Returns the raw Value type, unlike the imperial adapters, so callers lose the generic
         * weight type.
         */
        public final Value getCurrentValue() {
            Value<Double, WeightQuantity> value = numberPickerEntry.getValue();
            return value;
        }
    }

    @Override
    public String getSummary() {
        // The summary formats the stored measurement, not the picker, so edits appear here only
        // after onApplyValue.
        return valueView.getHelper().getValueFormatter().formatWeight(measurement.getValue(0)).toString();
    }

    @Override
    public void onCreateView(MeasurementView.ViewHolder viewHolder) {
        // Kept so that unit switches can rebuild the view later through refreshView.
        this.viewHolder = viewHolder;
        refreshView();
    }

    public final void refreshView() {
        // Clearing first stops pickers from stacking when the unit changes. This needs viewHolder
        // to be set by onCreateView beforehand.
        viewHolder.valueContainer.removeAllViews();
        internalAdapter.onCreateView(viewHolder);
    }

    private void initializeValue() {
        value = measurement.getValue(0);
    }

    public final String getImperialUnitKey(Measurement measurement) {
        // The key is per measure, so each measure remembers its own imperial unit; a measure id of
        // 5 gives "weight_input_unit_5".
        return "weight_input_unit_" + measurement.getMeasure().getId();
    }

    private void initializeAdapter() {
        Unit unit = measurement.getUserUnit();
        // Only an exact KG user unit selects the metric picker; every other user unit falls into
        // the imperial branch.
        if(Units.weight().KG.equals(unit)) {
            internalAdapter = new KgAdapter();
        } else {
            String unitSymbol;
            unitSymbol = getImperialUnitSymbol();
            // Matching is by symbol, so a stored "st" picks stone, while "lb" or any unrecognised
            // symbol falls through to pounds.
            if(Units.weight().OZ.getSymbol().equals(unitSymbol)) {
                internalAdapter = new OzAdapter();
            } else if(Units.weight().ST.getSymbol().equals(unitSymbol)) {
                internalAdapter = new StAdapter();
            } else {
                internalAdapter = new LbAdapter();
            }
        }
    }

    public final String getImperialUnitSymbol() {
        // The weight quantity's user-unit symbol is the default when no preference is stored.
        Unit<Double, WeightQuantity> userUnit = Units.weight().getUserUnit();
        // Only a Measurement has a measure to build a key from; any other MeasurementBase skips
        // the preference and uses the default.
        if(measurement instanceof Measurement) {
            Measurement m = (Measurement) this.measurement;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getString(getImperialUnitKey(m), userUnit.getSymbol());
        } else {
            return userUnit.getSymbol();
        }

    }
    public final void setImperialUnitSymbol(String symbol) {
        // For a non-Measurement base this does nothing, so its unit choice is not remembered.
        if(measurement instanceof Measurement) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            Measurement m = (Measurement) this.measurement;
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.putString(getImperialUnitKey(m), symbol)
                  .apply();
        }
    }

    @Override
    public boolean onApplyValue() {
        return internalAdapter.onApplyValue();
    }
}
