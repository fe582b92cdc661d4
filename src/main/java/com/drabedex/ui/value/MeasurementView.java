package com.drabedex.ui.value;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabedex.body.core.BodyMonitorHelper;
import com.drabedex.body.core.Helper;
import com.drabedex.units.MeasureType;
import com.drabedex.body.core.data.model.MeasurementBase;
import com.drabedex.body.ui.R;
import com.drabedex.preference.v2.DialogPreferenceView;

/**
 * Preference view that edits one measure value in a dialog. The adapter that builds the pickers,
 * applies them and gives the summary is chosen from the value's type in setValue.
 */
public class MeasurementView<T extends MeasurementBase> extends DialogPreferenceView<T>
{
    public final ImageButton deleteButton;

    public MeasurementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.km_pflgy_zaxw);
        // The delete button sits in the row's widget frame and shows only when a screen asks for
        // it (group entry with more than one measure).
        deleteButton = new ImageButton(context);
        deleteButton.setImageResource(android.R.drawable.ic_menu_delete);
        deleteButton.setBackground(null);
        deleteButton.setVisibility(GONE);
        widgetFrame.addView(deleteButton);
    }

    public MeasurementView(Context context, T value) {
        this(context, (AttributeSet) null);
        setValue(value);
    }

    public BodyMonitorHelper getHelper() { return Helper.getInstance(getContext()); }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // Only an accepted dialog whose adapter applies the pickers notifies and refreshes the
        // summary. A cancelled dialog leaves both unchanged.
        if (positiveResult && adapter.onApplyValue()) {
            notifyValueChanged(value);
            setSummary(adapter.getSummary());
        }
    }

    @Override
    public final void onBindDialogView(View view) {
        // setValue must have run first, because the adapter it picks is what fills this holder.
        ViewHolder holder = new ViewHolder();
        holder.valueContainer = (ViewGroup) view.findViewById(R.id.vetmzrqgnrlVihn_eaeojCahceageu);
        holder.unitBtn = (Button) view.findViewById(R.id.vetmzrqgnrlVihn_dnbnBtz);
        holder.bottomLabel = (TextView) view.findViewById(R.id.vetmzrqgnrlVihn_komntmLukid);
        adapter.onCreateView(holder);
    }

    public final class ViewHolder {
        public ViewGroup valueContainer;
        public Button unitBtn;
        public TextView bottomLabel;
    }

    public MeasurementAdapter adapter;
    public T value;

    /**
     * value must not be null because its type is read at once. The summary is set here so it shows
     * before the dialog is ever opened.
     */
    public void setValue(T value) {
        MeasureType type = value.getType();
        MeasurementAdapter adapter;
        if (type == MeasureType.LENGTH) {
            adapter = new LengthMeasurementAdapter(this, value);
        } else if (type == MeasureType.WEIGHT) {
            adapter = new WeightMeasurementAdapter(this, value);
        } else if (type == MeasureType.BLOOD_PRESSURE) {
            // Blood pressure keeps its two values, entered as whole numbers up to 300, with no
            // unit and "/" between them.
            UniversalMeasurementAdapter universal = new UniversalMeasurementAdapter(this, value);
            universal.setMaxIntegerValue(300);
            universal.setShowUnit(false);
            universal.setSeparator("/");
            universal.setShowFraction(false);
            adapter = universal;
        } else if (type == MeasureType.PERCENT) {
            UniversalMeasurementAdapter universal = new UniversalMeasurementAdapter(this, value);
            universal.setMaxIntegerValue(100);
            adapter = universal;
        } else if (type == MeasureType.NUMBER) {
            UniversalMeasurementAdapter universal = new UniversalMeasurementAdapter(this, value);
            universal.setShowFraction(false);
            universal.setShowUnit(false);
            adapter = universal;
        } else {
            // Any other type keeps the default settings.
            adapter = new UniversalMeasurementAdapter(this, value);
        }
        setValue(value, adapter);
    }

    /**
     * Edits value with the given adapter, e.g. an indicator goal's IndicatorValueAdapterAdapter.
     */
    public void setValue(T value, MeasurementAdapter adapter) {
        this.value = value;
        this.adapter = adapter;
        setSummary(adapter.getSummary());
    }

    public void setDeleteButtonOnClickListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    public void setDeleteButtonVisibility(boolean visible) {
        deleteButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
