/*
 * Builds an hour-and-minute picker with an AM/PM toggle, starting at the current time and
 * following the device's 12- or 24-hour setting. In 24-hour mode the hour picker runs 0–23.
 * Otherwise it runs 1–12, and the half of the day is kept in isPm and shown on the AM/PM button.
 * The field hour keeps the last 24-hour value given to the constructor or setHour, and
 * set24TimeMode uses it to convert the selection between the two ranges. The AM/PM button flips
 * isPm, relabels itself, and then passes the click to any listener set with
 * setOnAmPmChangedListener.
 */
package com.drabedex.preference.time;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabedex.preference.IdRes;
import com.drabedex.preference.LayoutRes;
import com.drabedex.ui.picker.keyboard.KeyboardView;
import com.drabedex.ui.picker.number.NumberPicker;

import timeformat.AmPmFormat;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * This is the widget that appears in preferences to choose a time. 
 * It presents the user with an hour and a minute picker for a given time of day. 
 */
@Deprecated
public class TimePicker extends LinearLayout
{
  public final NumberPicker hourPicker;
  public final NumberPicker minutePicker;

  public final String       amLabel;
  public final String       pmLabel;

  /**
   * Last hour of day (0–23) given to the constructor or setHour; the code here never updates it
   * from the hour picker.
   */
  public int                hour;
  public boolean            is24HourMode;
  public final TextView     amPmButton;
  /**
   * True when the 12-hour display is on the afternoon half; it only matters while is24HourMode is
   * false.
   */
  public boolean            isPm;

  public OnClickListener    amPmChangedListener;

  public TimePicker(Context context, AttributeSet attributeSet)
  {
    super(context, null);

    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, inflate returns this picker, so the lookups below find the inflated
    // children.
    ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutRes.preference_control_timepicker_material, this, true);

    Calendar calendar = Calendar.getInstance();
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int min = calendar.get(Calendar.MINUTE);
    boolean is24HourMode = DateFormat.is24HourFormat(context);

    // AM/PM labels of the current locale are cached on first use
    if (AmPmFormat.amLabel == null)
    {
      // AmPmFormat keeps the labels in static fields, so all pickers share them; getAmPmStrings
      // gives AM at index 0 and PM at index 1 for the default locale.
      String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
      AmPmFormat.amLabel = amPmStrings[0];
      AmPmFormat.pmLabel = amPmStrings[1];
    }
    amLabel = AmPmFormat.amLabel;
    // Checked separately so the PM label is also filled when only the AM label was already set.
    if (AmPmFormat.pmLabel == null)
    {
      String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
      AmPmFormat.amLabel = amPmStrings[0];
      AmPmFormat.pmLabel = amPmStrings[1];
    }
    pmLabel = AmPmFormat.pmLabel;

    KeyboardView keyboardView = (KeyboardView) rootView.findViewById(IdRes.timepicker_keyboard);
    hourPicker = (NumberPicker) rootView.findViewById(IdRes.timepicker_npHour);
    minutePicker = (NumberPicker) rootView.findViewById(IdRes.timepicker_npMinutes);
    amPmButton = (TextView) rootView.findViewById(IdRes.timepicker_btnAmPm);

    TextView btnSetNow = (TextView) rootView.findViewById(IdRes.timepicker_btnSetNow);
    // The "set now" button reloads the current hour and minute through setHour and setMinutes, so
    // the AM/PM state follows, and then redraws both pickers.
    btnSetNow.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        setHour(hour);
        setMinutes(calendar.get(Calendar.MINUTE));

        hourPicker.invalidate();
        minutePicker.invalidate();
      }
    });

    this.hour = hour;
    this.is24HourMode = is24HourMode;

    if (is24HourMode)
    {
      hourPicker.setMin(0);
      hourPicker.setMax(23);
      hourPicker.setSelectedValue(hour);

      amPmButton.setVisibility(GONE);
    } else
    {
      // AmPmFormat.fromHour supplies both the 12-hour value for the picker and the PM flag for the
      // button.
      AmPmFormat amPmFormat = AmPmFormat.fromHour(hour);
      isPm = amPmFormat.isPm;

      hourPicker.setMin(1);
      hourPicker.setMax(12);
      hourPicker.setSelectedValue(amPmFormat.hour);

      updateAmPmLabel();
    }

    minutePicker.setMin(0);
    minutePicker.setMax(59);
    minutePicker.setSelectedValue(min);

    amPmButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The label is switched to the opposite half before isPm flips, so after the flip the
        // label and the flag agree.
        if (isPm)
          amPmButton.setText(amLabel);
        else
          amPmButton.setText(pmLabel);
        
        isPm = !isPm;

        // The listener runs after the flag changes, so it reads the new isPm.
        if (amPmChangedListener != null)
          amPmChangedListener.onClick(v);
      }
    });
  }

  public final void updateAmPmLabel()
  {
    if (isPm)
      amPmButton.setText(pmLabel);
    else
      amPmButton.setText(amLabel);
  }

  public int getMinutes()
  {
    // Reads the selected index of the minute picker, whose range the constructor sets to 0–59.
    return minutePicker.getSelectedIndex();
  }

  /**
 * Sets if the time should be displayed in 24 hours or 12 hours 
   */
  public void set24TimeMode(boolean is24TimeMode)
  {
    if (is24TimeMode)
    {
      // Converts only when leaving 12-hour mode; a call with the mode already in force changes
      // nothing but the stored flag.
      if (!is24HourMode)
      {
        amPmButton.setVisibility(GONE);
        hourPicker.setMin(0);
        hourPicker.setMax(23);

        // Rebuilds a 0–23 value from the 12-hour part of the stored hour and the current isPm, so
        // an AM/PM toggle by the user counts: 12 with PM stays 12, 12 with AM becomes 0, 3 with PM
        // becomes 15, and any other case keeps its value.
        int hour = AmPmFormat.fromHour(this.hour).hour;

        if (hour == 12 && isPm)
          hour = 12;
        else if (hour == 12 && !isPm)
          hour = 0;
        else if (hour > 0 && hour < 12 && isPm)
          hour += 12;
        else
          hour = hour;

        hourPicker.setSelectedValue(hour);
      }
    } else
    {
      if (is24HourMode)
      {
        amPmButton.setVisibility(VISIBLE);

        // Takes the starting point from the stored 24-hour hour and resets isPm from it, so the
        // button label matches the new selection.
        AmPmFormat amPmFormat = AmPmFormat.fromHour(hour);
        hourPicker.setMin(1);
        hourPicker.setMax(12);
        hourPicker.setSelectedValue(amPmFormat.hour);

        isPm = amPmFormat.isPm;
        updateAmPmLabel();
      }
    }

    // The flag is recorded last because the branches above compare against the previous mode.
    this.is24HourMode = is24TimeMode;
  }

  public void setHour(int hour)
  {
    // Stored before the branches so that a later switch to 24-hour mode starts from this value.
    this.hour = hour;
    if (is24HourMode)
    {
      hourPicker.setSelectedValue(hour);
    } else
    {
      AmPmFormat amPmFormat = AmPmFormat.fromHour(hour);
      hourPicker.setSelectedValue(amPmFormat.hour);
      isPm = amPmFormat.isPm;

      updateAmPmLabel();
    }
  }

  public void setMinutes(int minutes)
  {
    minutePicker.setSelectedValue(minutes);
  }

  /**
   * Sets the listener invoked when the user clicks the AM/PM button.
   * 
   * @param l
   *          the OnClickListener listener
   */
  public void setOnAmPmChangedListener(OnClickListener l)
  {
    amPmChangedListener = l;
  }
}
