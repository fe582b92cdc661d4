/*
 * Holds a time of day as a Time in milliseconds and shows it as the row summary, formatted for the
 * device's 12 or 24 hour setting. Tapping the row opens a MaterialTimePicker preset to the stored
 * hour and minute, with a listener on its positive button. setTime stores a value, refreshes the
 * summary and optionally notifies value listeners, and both setValue overloads route through it
 * without notifying.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.drabedex.units.Time;
import com.drabedex.units.Units;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;
import java.util.Date;

import androidx.fragment.app.FragmentActivity;

public class TimePreferenceView extends PreferenceView<Time> {
  public Time time;
  public MaterialTimePicker timePickerDialog;

  public TimePreferenceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The default is 18 hours after midnight: 60*60*1000*18 = 64,800,000 ms, plus zero minutes.
    Long defaultValue = (60 * 60 * 1000L * 18) + (60 * 1000L * 0);
    time = new Time(Units.time(), defaultValue, Units.time().MS);
  }

  @Override
  public final void onClick(View v) {
    int hour = time.getHours();
    int minute = time.getMinutes();
    MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder();
    // Maps the device's 24 hour preference to the picker's time format values, 1 for 24 hour and 0
    // for 12 hour.
    int timeFormat = DateFormat.is24HourFormat(getContext()) ? 1 : 0;
    builder.setTimeFormat(timeFormat);
    builder.setHour(hour);
    builder.setMinute(minute);
    builder.setTitleText(titleView.getText());
    builder.setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK);

    timePickerDialog = builder.build();
    TimePickedListener finished = new TimePickedListener(this);

    timePickerDialog.addOnPositiveButtonClickListener(finished);
    // Requires the view's context to be a FragmentActivity; any other context fails this cast.
    timePickerDialog.show(((FragmentActivity)getContext()).getSupportFragmentManager(), "TIMEPICKER_TAG");
  }

  public final void setTime(Time time, boolean notify) {
    this.time = time;
    final String timeText = PreferenceUtils.formatTime(time.getHours(), time.getMinutes(), DateFormat.is24HourFormat(getContext()));
    setSummary(timeText);
    if (notify) {
      notifyValueChanged(time);
    }
  }

  public void setValue(Time value) {
    setTime(value, false);
  }
  public void setValue(Date value) {
    // Only hour and minute in the default time zone are kept, and the date and seconds are
    // dropped, so 07:30:45 gives 7*3,600,000 + 30*60,000 = 27,000,000 ms.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(value);
    int hours = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    Long newTime = (hours * 60 * 60 * 1000L) + (minute * 60 * 1000L);
    this.setTime(new Time(Units.time(), newTime, Units.time().MS), false);
  }
  public Time getValue() {
    return time;
  }
}
