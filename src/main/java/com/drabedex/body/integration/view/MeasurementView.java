/*
 * Preference-style dialog entry for one Measurement. setValue picks the title from the measure and
 * a MeasurementDisplay strategy from its measure type, then shows that strategy's summary. When
 * the dialog opens, onBindDialogView collects the value container and unit button from the custom
 * layout into a ViewHolder and lets the display fill it. When the dialog closes with a positive
 * result, the display commits its edits, listeners are notified and the summary is refreshed.
 * setValue must run before the dialog is bound or closed, because display stays null until then.
 */
package com.drabedex.body.integration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.layout.LayoutIds;
import layout.StringIds;
import layout.ViewIds;
import preference.PreferenceViewBase;
import app.settings.ValueFormatter;
import units.MeasureType;

import com.drabedex.body.integration.Measurement;

import java.text.NumberFormat;

public class MeasurementView extends PreferenceViewBase<Measurement> {

    public final ValueFormatter valueFormatter;
    public MeasurementDisplay display;
    public Measurement measurement;


    public MeasurementView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final NumberFormat tooltipIntegerFormat = NumberFormat.getInstance();
        final NumberFormat noteDecimalFormat = NumberFormat.getInstance();
        {
            // The dialog uses its own layout, which must contain the container and unit button
            // that onBindDialogView looks up.
            setDialogLayoutResource(LayoutIds.bm_value_view2);
            dialogOptions.customLayout = true;
        }
        tooltipIntegerFormat.setMaximumFractionDigits(0);
        noteDecimalFormat.setMaximumFractionDigits(1);
        valueFormatter = new ValueFormatter();
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // The && short-circuits, so a cancelled dialog never calls apply and any edits left in the
        // editors are discarded.
        if (positiveResult && display.apply()) {
            notifyValueChanged(measurement);
            setSummary(display.getSummary());
        }
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    @Override
    public final void onBindDialogView(View view) {
        // A new holder on each bind hands the display the views of the dialog being shown now.
        ViewHolder holder = new ViewHolder();
        holder.container = (LinearLayout) view.findViewById(ViewIds.measurementView_valueContainer);
        holder.unitButton = (Button) view.findViewById(ViewIds.measurementView_unitBtn);

        display.bindView(holder);
    }

    public void setValue(Measurement value) {
        this.measurement = value;
        Context context = getContext();
        // A measure without a listed case gets a null title.
        switch (value.getMeasure()) {
            case WEIGHT:
                setTitle(context.getString(StringIds.bm_measure_weight));
                break;
            case HEIGHT:
                setTitle(context.getString(StringIds.bm_measure_height));
                break;
            case WAIST:
                setTitle(context.getString(StringIds.bm_measure_waist));
                break;
            case CHEST:
                setTitle(context.getString(StringIds.bm_measure_chest));
                break;
            case HIPS:
                setTitle(context.getString(StringIds.bm_measure_hips));
                break;
            case CALF:
                setTitle(context.getString(StringIds.bm_measure_calf));
                break;
            case THIGH:
                setTitle(context.getString(StringIds.bm_measure_thigh));
                break;
            case UPPER_ARM:
                setTitle(context.getString(StringIds.bm_measure_upperArm));
                break;
            case NECK:
                setTitle(context.getString(StringIds.bm_measure_neck));
                break;
            case BLOOD_PRESSURE:
                setTitle(context.getString(StringIds.bm_measure_bloodPressure));
                break;
            case BLOOD_SUGAR:
                setTitle(context.getString(StringIds.bm_measure_bloodSugar));
                break;
            case BODY_FAT:
                setTitle(context.getString(StringIds.bm_measure_bodyFat));
                break;
            case BODY_WATER_PERCENTAGE:
                setTitle(context.getString(StringIds.bm_measure_bodyWater));
                break;
            case BODY_MUSCLE_PERCENTAGE:
                setTitle(context.getString(StringIds.bm_measure_bodyMuscle));
                break;
            case PULSE:
                setTitle(context.getString(StringIds.bm_measure_pulse));
                break;
            default:
                setTitle((String) null);
                break;
        }

        // The display follows the measure type, not the measure. LENGTH and WEIGHT get
        // unit-switching editors, and the other listed types get the generic editor tuned per
        // type. Anything else gets the generic defaults: a limit of 999, one fraction digit and a
        // unit label.
        if (value.getType() == MeasureType.LENGTH) {
            display = new LengthMeasurementDisplay(this, value);
        } else if (value.getType() == MeasureType.WEIGHT) {
            display = new WeightMeasurementDisplay(this, value);
        }
        else if (value.getType() == MeasureType.BLOOD_PRESSURE) {
            // Blood pressure shows whole numbers up to 300 joined by "/" without a unit, such as
            // 120/80.
            GenericMeasurementDisplay genericDisplay = new GenericMeasurementDisplay(this, value);
            genericDisplay.maxValue = 300;
            genericDisplay.showUnit = false;
            genericDisplay.separator = "/";
            genericDisplay.showFraction = false;
            this.display = genericDisplay;
        } else if (value.getType() == MeasureType.PERCENT) {
            GenericMeasurementDisplay genericDisplay = new GenericMeasurementDisplay(this, value);
            genericDisplay.maxValue = 100;
            this.display = genericDisplay;
        } else if (value.getType() == MeasureType.NUMBER) {
            GenericMeasurementDisplay genericDisplay = new GenericMeasurementDisplay(this, value);
            genericDisplay.showFraction = false;
            genericDisplay.showUnit = false;
            this.display = genericDisplay;
        } else {
            this.display = new GenericMeasurementDisplay(this, value);
        }

        // Computed right away so the preference shows the stored value before any dialog is
        // opened.
        setSummary(display.getSummary());
}

    /**
     * Holds the two dialog views a display needs; as a non-static inner class it can only be
     * created through a MeasurementView instance.
     */
    public final class ViewHolder {

        public LinearLayout container;
        public Button unitButton;

    }
}
