/*
 * Edits a weight measurement in one of four units by swapping an inner editor, which builds a
 * number picker inside the view holder's value container. The outer adapter holds the working
 * value, the measurement, the view holder and the current inner editor, and every inner editor
 * reads and writes those through the outer instance. The constructor picks the starting editor
 * from the measurement's user unit, and onCreateView stores the holder and builds the picker. The
 * unit button cycles pound to stone to ounce and back to pound, while the kilogram editor hides
 * that button. onApplyValue stores the picker's value as value 0 of the measurement.
 */
package com.drabedex.body.integration.view;

import android.content.Context;
import android.view.View;

import com.drabedex.body.integration.Measurement;
import com.drabedex.units.Unit;
import com.drabedex.units.Units;
import com.drabedex.units.Value;
import com.drabedex.units.WeightQuantity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class WeightMeasurementAdapter implements MeasurementAdapter
{
    /**
     * Kilogram editor with no unit switch, so once the constructor chooses it, it stays for the
     * whole edit.
     */
    public class KgAdapter implements MeasurementAdapter
    {
        public NumberPickerEntry numberPickerEntry;

        private KgAdapter ()
        {
        }

        /**
         * Valid only after onCreateView has created the picker; before that the field is null.
         */
        public final Value<Double, WeightQuantity> getCurrentValue ()
        {
            return numberPickerEntry.getValue();
        }

        @Override
        public void onCreateView (MeasurementView.ViewHolder viewHolder)
        {
            numberPickerEntry = new NumberPickerEntry(context);
            numberPickerEntry.setMaxIntegerValue(500);
            // The shared value may be in any weight unit, so it is converted before display; e.g.
            // a stored 154 lb shows as about 69.9 kg.
            numberPickerEntry.setValue(WeightMeasurementAdapter.this.value.convertTo(Units.weight().KG));
            viewHolder.valueContainer.addView(numberPickerEntry.getView());

            // Hidden because this editor has no other unit to switch to.
            viewHolder.unitBtn.setVisibility(View.GONE);
        }

        @Override
        public String getSummary ()
        {
            return null;
        }

        @Override
        public boolean onApplyValue ()
        {
            // Updates the shared field as well as slot 0 of the measurement, so a later
            // refreshView starts from the applied value; always returns true.
            WeightMeasurementAdapter.this.value = getCurrentValue();
            measurement.setValue(0, WeightMeasurementAdapter.this.value);
            return true;
        }
    }

    /**
     * Pound editor, also chosen for any user unit not matched as kilogram, ounce or stone.
     */
    public class LbAdapter implements MeasurementAdapter
    {
        public NumberPickerEntry numberPickerEntry;

        private LbAdapter ()
        {
        }

        public final Value<Double, WeightQuantity> getCurrentValue ()
        {
            return numberPickerEntry.getValue();
        }

        @Override
        public void onCreateView (MeasurementView.ViewHolder viewHolder)
        {
            numberPickerEntry = new NumberPickerEntry(context);
            numberPickerEntry.setMaxIntegerValue(500);
            numberPickerEntry.setValue(WeightMeasurementAdapter.this.value.convertTo(Units.weight().LB));
            viewHolder.valueContainer.addView(numberPickerEntry.getView());

            viewHolder.unitBtn.setText("Change to stone");
            viewHolder.unitBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View v)
                {
                    // Saved first because the next editor converts from the shared value; without
                    // this, the unapplied edit would be lost when the view is rebuilt.
                    WeightMeasurementAdapter.this.value = getCurrentValue();
                    internalAdapter = new StAdapter();
                    refreshView();
                }
            });
        }

        @Override
        public String getSummary ()
        {
            return null;
        }

        @Override
        public boolean onApplyValue ()
        {
            WeightMeasurementAdapter.this.value = getCurrentValue();
            measurement.setValue(0, WeightMeasurementAdapter.this.value);
            return true;
        }
    }

    /**
     * Ounce editor. It allows a larger integer part (8000, the pound cap in ounces) than the other units.
     */
    public class OzAdapter implements MeasurementAdapter
    {
        public NumberPickerEntry numberPickerEntry;

        private OzAdapter ()
        {
        }

        public final Value<Double, WeightQuantity> getCurrentValue ()
        {
            return numberPickerEntry.getValue();
        }

        @Override
        public void onCreateView (MeasurementView.ViewHolder viewHolder)
        {
            numberPickerEntry = new NumberPickerEntry (context);
            numberPickerEntry.setMaxIntegerValue(500 * 16);
            // Converted into ounces for display, e.g. 10 lb shows as 160 oz.
            numberPickerEntry.setValue(WeightMeasurementAdapter.this.value.convertTo(Units.weight().OZ));
            viewHolder.valueContainer.addView(numberPickerEntry.getView());

            viewHolder.unitBtn.setText("Change to pound");
            viewHolder.unitBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View v)
                {
                    WeightMeasurementAdapter.this.value = getCurrentValue();
                    internalAdapter = new LbAdapter();
                    refreshView();
                }
            });
        }

        @Override
        public String getSummary ()
        {
            return null;
        }

        @Override
        public boolean onApplyValue ()
        {
            WeightMeasurementAdapter.this.value = getCurrentValue();
            measurement.setValue(0, WeightMeasurementAdapter.this.value);
            return true;
        }
    }


    public class StAdapter implements MeasurementAdapter
    {
        public NumberPickerEntry numberPickerEntry;

        private StAdapter ()
        {
        }

        public final Value<Double, WeightQuantity> getCurrentValue ()
        {
            return numberPickerEntry.getValue();
        }

        @Override
        public void onCreateView (MeasurementView.ViewHolder viewHolder)
        {
            numberPickerEntry = new NumberPickerEntry(context);
            // The integer part is capped at 100 here, below the 500 used for kilogram and pound.
            numberPickerEntry.setMaxIntegerValue(100);
            numberPickerEntry.setValue(WeightMeasurementAdapter.this.value.convertTo(Units.weight().ST));
            viewHolder.valueContainer.addView(numberPickerEntry.getView());

            viewHolder.unitBtn.setText("Change to ounce");
            viewHolder.unitBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View v)
                {
                    WeightMeasurementAdapter.this.value = getCurrentValue();
                    // Stone hands over to ounce, which closes the cycle pound, stone, ounce,
                    // pound.
                    internalAdapter = new OzAdapter();
                    refreshView();
                }
            });
        }

        @Override
        public String getSummary ()
        {
            return null;
        }

        @Override
        public boolean onApplyValue ()
        {
            WeightMeasurementAdapter.this.value = getCurrentValue();
            measurement.setValue(0, WeightMeasurementAdapter.this.value);
            return true;
        }
    }
    
    
    /**
     * The constructor limits these formatters to 0 and 1 fraction digits, so 70.46 formats as 70
     * and 70.5 in the default locale.
     */
    public final NumberFormat 
        integerFormat = DecimalFormat.getInstance(), 
        decimalFormat01 = DecimalFormat.getInstance();
    public final Context context;
    /**
     * Every onCreateView, refreshView and onApplyValue call goes to whichever editor is set here;
     * the unit buttons replace it.
     */
    public MeasurementAdapter internalAdapter;
    public MeasurementView valueView;
    /**
     * Working value shared by all inner editors in whatever unit it was last set; each editor
     * converts it to its own unit when created.
     */
    public Value<Double, WeightQuantity> value;
    public Measurement measurement;
    public MeasurementView.ViewHolder viewHolder;
 
    public WeightMeasurementAdapter(MeasurementView valueView, Measurement measurement)
    {
        this.valueView = valueView;
        this.measurement = measurement; 
        this.context = valueView.getContext();

        integerFormat.setMaximumFractionDigits(0);
        decimalFormat01.setMaximumFractionDigits(1);
        // This adapter reads and writes only value index 0 of the measurement.
        value = measurement.getValue(0);
        Unit units = measurement.getUserUnit();
        // Kilogram is matched with equals on the unit, while ounce and stone are matched by symbol
        // string.
        if(Units.weight().KG.equals(units))
            internalAdapter = new KgAdapter();
        else
        {
            String symbol = units.getSymbol();
            if(Units.weight().OZ.getSymbol().equals(symbol))
                internalAdapter = new OzAdapter();
            else if(Units.weight().ST.getSymbol().equals(symbol))
                internalAdapter = new StAdapter();
            else // Default
                internalAdapter = new LbAdapter();
        }
    }
    
    @Override
    public String getSummary ()
    {
        // Formats the value stored in the measurement rather than the picker's value, so unapplied
        // edits do not appear in the summary.
        return valueView.getValueFormatter().formatWeight(measurement.getValue(0)).toString();
    }

    public final void refreshView ()
    {
        // Cleared first so the new picker replaces the old one instead of sitting beside it;
        // viewHolder must already have been set by onCreateView.
        viewHolder.valueContainer.removeAllViews();
        internalAdapter.onCreateView(viewHolder);
    }
    
    @Override
    public void onCreateView (MeasurementView.ViewHolder viewHolder)
    {
        this.viewHolder = viewHolder;
        refreshView();
    }

    @Override
    public boolean onApplyValue ()
    {
        return internalAdapter.onApplyValue();
    }
}
