/*
 * Lays out hour, minute, second and millisecond pickers with localised unit labels for entering a
 * duration; it starts at 0 h 5 min 0 s. Milliseconds come in quarter-second steps. The millisecond
 * picker's values 1 to 4 are one more than the index into millisSteps and display "0" to "750".
 * Callers can narrow the minute and second ranges. When both the hour and minute pickers are
 * hidden, setSeconds raises the lowest second value to 1.
 */
package com.drabedex.preference.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drabedex.preference.R;
import com.drabedex.preference.StringResources;

public class Timer extends LinearLayout
{
  public final NumberPicker hourPicker;
  public final NumberPicker minutePicker;
  public final NumberPicker secondPicker;
  public final NumberPicker millisPicker;

  /**
   * Kept in step with the displayed strings: array position i appears as picker value i + 1.
   */
  public final int[] millisSteps = { 00, 250, 500, 750 };

  public Timer(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.preference_control_timer, this, true);

    hourPicker = (NumberPicker) rootView.findViewById(R.id.timer_npHour);
    minutePicker = (NumberPicker) rootView.findViewById(R.id.timer_npMinutes);
    secondPicker = (NumberPicker) rootView.findViewById(R.id.timer_npSeconds);
    millisPicker = (NumberPicker) rootView.findViewById(R.id.timer_npMillis);

    ((TextView) findViewById(R.id.timer_txtHours)).setText(this.getContext().getString(StringResources.cx_utils_calendar_short_hours));
    ((TextView) findViewById(R.id.timer_txtMinutes)).setText(this.getContext().getString(StringResources.cx_utils_calendar_short_minutes));
    ((TextView) findViewById(R.id.timer_txtSeconds)).setText(this.getContext().getString(StringResources.cx_utils_calendar_short_seconds));
    ((TextView) findViewById(R.id.timer_txtMillis)).setText(this.getContext().getString(StringResources.cx_preferences_timer_millis).toLowerCase());
    ((TextView) findViewById(R.id.timer_txtMaxAllowedValue))
        .setText(this.getContext().getString(StringResources.cx_preferences_timer_maxAllowedValue));
    ((TextView) findViewById(R.id.timer_txtMinAllowedValue))
        .setText(this.getContext().getString(StringResources.cx_preferences_timer_minAllowedValue));

    hourPicker.setMinValue(0);
    hourPicker.setMaxValue(23);
    hourPicker.setValue(0);

    minutePicker.setMinValue(0);
    minutePicker.setMaxValue(59);
    minutePicker.setValue(5);

    secondPicker.setMinValue(0);
    secondPicker.setMaxValue(59);
    secondPicker.setValue(0);

    // Android's NumberPicker needs one displayed string for each selectable value, so the four
    // strings match the range 1–4 set below.
    millisPicker.setDisplayedValues(new String[] { "0", "250", "500", "750" });
    millisPicker.setMinValue(1);
    millisPicker.setMaxValue(4);

  }

  public int getMillis()
  {
    // Converts the picker value back into an array index, e.g. value 3 gives millisSteps[2] = 500.
    return millisSteps[millisPicker.getValue() - 1];
  }

  public int getMinutes()
  {
    return minutePicker.getValue();
  }

  public int getSeconds()
  {
    return secondPicker.getValue();
  }

  public void setHour(int hour)
  {
    hourPicker.setValue(hour);
  }

  public void setMaxMinutes(int maxMinutes)
  {
    // Zero hides both the minute section and its picker; any other value becomes the minute
    // picker's upper bound.
    if (maxMinutes == 0)
    {
      findViewById(R.id.timer_layMinutes).setVisibility(GONE);
      minutePicker.setVisibility(GONE);
    } else
    {
      minutePicker.setMaxValue(maxMinutes);
    }
  }

  public void setMaxSeconds(int maxSeconds)
  {
    secondPicker.setMaxValue(maxSeconds);
  }

  public void setMillis(long millis)
  {
    // Only an exact match moves the picker; a value such as 300 leaves the current selection
    // unchanged.
    for (int i = 0; i < millisSteps.length; i++)
    {
      if (millis == millisSteps[i])
      {
        millisPicker.setValue(i + 1);
      }
    }
  }

  public void setMinutes(int minutes)
  {
    minutePicker.setValue(minutes);
  }

  public void setSeconds(int seconds)
  {
    // When neither the hour nor the minute picker is visible, a second value of zero is no longer
    // offered.
    if (hourPicker.getVisibility() == GONE && minutePicker.getVisibility() == GONE)
    {
      secondPicker.setMinValue(1);
    }
    // Values above the current maximum are clamped, e.g. a maximum of 30 and an input of 45 select
    // 30.
    secondPicker.setValue(seconds > secondPicker.getMaxValue() ? secondPicker.getMaxValue() : seconds);
  }
}
