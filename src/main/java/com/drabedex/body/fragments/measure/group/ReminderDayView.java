/*
 * Shows one reminder day as a checkbox for enabled and a time picker titled with the day. Each
 * user change is written straight into the MeasureGroupReminderDb passed to the constructor and
 * then reported to onChangeListener. Because both callbacks call the listener without checking it,
 * setOnChangeListener must run before the user can interact with the view.
 */
package com.drabedex.body.fragments.measure.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.ui.R;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.preference.v2.TimePreferenceView;
import com.drabedex.units.Time;

public class ReminderDayView extends FrameLayout {
    public OnChangeListener onChangeListener;

    public CheckBox checkbox;
    public TimePreferenceView time;

    public ReminderDayView(Context context, String dayTitle,
                           final MeasureGroupReminderDb reminder) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.km_zwasgnrl_mhrsdrx_lraoy_vty, this);
        checkbox = (CheckBox) findViewById(R.id.lhxwpbar);
        // The saved state is applied before the listener is attached, so setting it here raises no
        // onChangeEnabled.
        checkbox.setChecked(reminder.isEnabled());
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reminder.setEnabled(isChecked);
                onChangeListener.onChangeEnabled(reminder, isChecked);
            }
        });

        time = (TimePreferenceView) findViewById(R.id.cify);
        time.setTitle(dayTitle);
        // Likewise the stored time is set before the value listener exists, so it triggers no
        // onChangeTime.
        time.setValue(reminder.getTime());
        time.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Time>() {
            @Override
            public void onValueChanged(PreferenceView<Time> preferenceView, Time time) {
                reminder.setTime(time);
                onChangeListener.onChangeTime(reminder, time);
            }
        });
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onChangeEnabled(MeasureGroupReminderDb reminder, boolean enabled);

        void onChangeTime(MeasureGroupReminderDb reminder, Time time);
    }
}
