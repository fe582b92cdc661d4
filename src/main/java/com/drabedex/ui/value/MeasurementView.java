package com.drabedex.ui.value;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.MeasureValueHolder;
import preference.PreferenceViewBase;
import app.res.AppIds;
import app.res.LayoutRes;
import services.AppServices;
import app.settings.AppComponent;
import app.units.MeasureType;

import java.text.NumberFormat;

/**
 * Preference view that edits one measure value in a dialog. The editor that builds the rows,
 * commits them and gives the summary is chosen from the value's type in setValue.
 */
public class MeasurementView<T extends MeasureValueHolder> extends PreferenceViewBase<T>
{
    public MeasurementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        NumberFormat wholeFormat = NumberFormat.getInstance();
        NumberFormat decimalFormat = NumberFormat.getInstance();
        setDialogLayoutResource(LayoutRes.km_pflgy_zaxw);
        dialogParams.customView = true;
        wholeFormat.setMaximumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(1);
        helper = AppServices.getAppComponent(context);
    }

    public final AppComponent helper;
    public AppComponent getHelper() { return helper; }

    @Override
    public final void onDialogResult(boolean b) {
        // Only an accepted dialog whose editor commit returns true rebinds the value and refreshes
        // the summary. A cancelled dialog leaves both unchanged.
        if (b && editor.commit()) {
            bindValue(value);
            setSummary(editor.getSummary());
        }
    }

    @Override
    public final void bindDialogView(View view) {
        // setValue must have run first, because the editor it creates is what fills this holder.
        ViewHolder holder = new ViewHolder();
        holder.layout = (LinearLayout) view.findViewById(AppIds.vetmzrqgnrlVihn_eaeojCahceageu);
        holder.button = (Button) view.findViewById(AppIds.vetmzrqgnrlVihn_dnbnBtz);
        holder.label = (TextView) view.findViewById(AppIds.vetmzrqgnrlVihn_komntmLukid);
        editor.bind(holder);
    }

    public final class ViewHolder {
        public LinearLayout layout;
        public Button button;
        public TextView label;
    }

    public ValueEditor editor;
    public T value;
    public View.OnClickListener clickListener;

    /**
     * value must not be null because getType is read at once. The summary is set here so it shows
     * before the dialog is ever opened.
     */
    public void setValue(T value) {
        this.value = value;
        if (value.getType() == MeasureType.LENGTH) {
            editor = new LengthEditor(this, value);
        } else if (value.getType() == MeasureType.WEIGHT) {
            editor = new MeasurementInputController(this, value);
        } else if (value.getType() == MeasureType.BLOOD_PRESSURE) {
            // Blood pressure is entered as whole numbers up to 300, with no unit and "/" between
            // the parts.
            TextMeasurementMode mode = new TextMeasurementMode(this, value);
            mode.maxValue = 300;
            mode.showUnits = false;
            mode.separator = "/";
            mode.showDecimals = false;
            editor = mode;
        } else if (value.getType() == MeasureType.PERCENT) {
            TextMeasurementMode mode = new TextMeasurementMode(this, value);
            mode.maxValue = 100;
            editor = mode;
        } else if (value.getType() == MeasureType.NUMBER) {
            TextMeasurementMode mode = new TextMeasurementMode(this, value);
            mode.showDecimals = false;
            mode.showUnits = false;
            editor = mode;
        } else {
            // Any other type keeps the default text editor settings.
            editor = new TextMeasurementMode(this, value);
        }
        setSummary(editor.getSummary());
    }
}
