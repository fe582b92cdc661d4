/*
 * Edits every component of a measurement in its user unit, with one input row per component. bind
 * builds the rows from the current values, and commit writes each row back by index, so bind must
 * run before commit. getSummary formats the stored values as text joined by the separator. The
 * display flags and maxValue are read when bind or getSummary runs, so changes to them apply from
 * the next call.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.MeasureValueHolder;
import app.units.Unit;
import app.units.UnitSelector;

import com.drabedex.units.ValueImpl;

import java.text.NumberFormat;
import java.util.ArrayList;

public final class TextMeasurementMode implements ValueEditor
{
    public final MeasureValueHolder measurement;
    public final Context            context;
    public final NumberFormat integerFormat = NumberFormat.getInstance();
    public final NumberFormat decimalFormat = NumberFormat.getInstance();
    /**
     * When false, neither the row unit labels nor the summary unit symbols are shown.
     */
    public boolean showUnits      = true;
    /**
     * When false, rows hide the decimal picker and read whole numbers, and the summary drops
     * fraction digits.
     */
    public boolean showDecimals   = true;
    /**
     * Upper bound for every row's integer picker.
     */
    public int maxValue = 999;
    /**
     * Shown between components; null or empty means no separator in rows or summary.
     */
    public String separator;
    /**
     * Rows are in component order, so row i holds component i.
     */
    public ArrayList rows;

    public TextMeasurementMode(MeasurementView measurementView, MeasureValueHolder measurement)
    {
        this.measurement = measurement;

        this.context = measurementView.getContext();
        integerFormat.setMaximumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(1);
    }

    @Override
    public final boolean commit()
    {
        // Component i is set from row i, so the component count must still match the number of
        // rows made by bind.
        for (int i = 0; i < measurement.getValuesCount(); i++)
            measurement.setValue(i, ((MeasurementInputRow)rows.get(i)).getValue());

        return true;
    }

    @Override
    public final String getSummary()
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < measurement.getValuesCount(); i++)
        {
            // With separator "/" and decimals and units off, components 120 and 80 give "120/80".
            if (i > 0 && !TextUtils.isEmpty(separator))
                builder.append(separator);
            Unit userUnit = measurement.getUserUnit();
            // Each stored component is converted to the user unit before formatting; with decimals
            // on, 72.34 is shown as "72.3" in the default locale.
            UnitSelector mv = measurement.getValue(i).chainUnit(userUnit);
            if (showDecimals)
                builder.append(decimalFormat.format(((ValueImpl)mv).value));
            else
                builder.append(integerFormat.format(((ValueImpl)mv).value));

            if (showUnits)
            {
                builder.append(" ");
                builder.append(userUnit.symbol);
            }
        }

        return builder.toString();
    }

    @Override
    public final void bind(MeasurementView.ViewHolder vh)
    {
        rows = new ArrayList();
        int componentsNumber = measurement.getValuesCount();
        Unit unit = measurement.getUserUnit();
        for (int i = 0; i < componentsNumber; i++)
        {
            MeasurementInputRow row = new MeasurementInputRow(context);
            // Turning the decimal picker off also makes getValue ignore it, so hidden digits are
            // never read back.
            row.decimalEnabled = showDecimals;
            row.integerUnitLabel.setVisibility(showDecimals ? View.VISIBLE : View.GONE);
            row.decimalPicker.setVisibility(showDecimals ? View.VISIBLE : View.GONE);
            row.setMaximum(maxValue);
            row.unitLabel.setVisibility(showUnits ? View.VISIBLE : View.GONE);
            // The separator label is shown on every row except the last, so it only appears
            // between components.
            if (!TextUtils.isEmpty(separator) && i < componentsNumber - 1)
            {
                String s  = separator;
                TextView view = row.separatorLabel;
                view.setVisibility(View.VISIBLE);
                view.setText(s);
            }

            // Rows start from the stored component converted to the user unit, so commit writes
            // back values in that unit.
            row.setValue(measurement.getValue(i).chainUnit(unit));
            rows.add(row);
            vh.layout.addView(row.root);
        }

    }
}
