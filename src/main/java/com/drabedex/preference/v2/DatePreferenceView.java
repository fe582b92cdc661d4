/*
 * Shows a stored date as a summary in the locale's date format. When clicked, it opens a Material
 * date picker limited to a range of years. The picked value goes to a DatePickedListener that
 * holds this view. setPreference loads the starting date from a Preference.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePreferenceView extends PreferenceView<Date>
{
  public static final int DEFAULT_VALUE = 0;
  public Date value;

  public Preference<Date> preference;
  public final DateFormat dateFormat;

  public int maxYear = 2030,
             minYear = 1902;

  public DatePreferenceView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    dateFormat = android.text.format.DateFormat.getDateFormat(context);
  }

  @Override
  public final void onClick(View v)
  {
    MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();

    builder.setTitleText(titleView.getText());
    builder.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);

    // If either bound is 0, the range runs from this day and time of day in 1930 to three years
    // from now. Setting the year after the add keeps the month, day and time, so only the year
    // differs.
    if(minYear == 0 || maxYear == 0)
    {
      Calendar calendar = Calendar.getInstance();

      calendar.add(Calendar.YEAR, 3);
      long futureDate = calendar.getTimeInMillis();

      calendar.set(Calendar.YEAR, 1930);
      long pastDate = calendar.getTimeInMillis();

      CalendarConstraints.Builder boBuilder = new CalendarConstraints.Builder();
      boBuilder.setStart(pastDate);
      boBuilder.setEnd(futureDate);

      builder.setCalendarConstraints(boBuilder.build());
    }
    else
    {
      // Otherwise both ends keep today's month, day and time of day, and take minYear and maxYear
      // as their years.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.YEAR, minYear);
      long minDate = calendar.getTimeInMillis();

      calendar.set(Calendar.YEAR, maxYear);
      long maxDate = calendar.getTimeInMillis();

      CalendarConstraints.Builder boBuilder = new CalendarConstraints.Builder();
      boBuilder.setStart(minDate);
      boBuilder.setEnd(maxDate);

      builder.setCalendarConstraints(boBuilder.build());
    }

    // Preselects the current date; without a value the picker keeps its own default selection.
    if(value != null)
      builder.setSelection(value.getTime());

    MaterialDatePicker<Long> picker = builder.build();

    picker.addOnPositiveButtonClickListener(new DatePickedListener(this));

    // The view's context must be a FragmentActivity, because the picker is shown as a fragment
    // through that activity's support fragment manager.
    FragmentManager fragmentManager = ((FragmentActivity)getContext()).getSupportFragmentManager();
    picker.show(fragmentManager, "DATEPICKER_TAG");
  }

  public void setPreference(Preference<Date> preference)
  {
    this.preference = preference;
    // A null stored date leaves both the value and the summary unchanged.
    Date d = preference.getValue(getContext());
    if(d != null)
      setValue(d);
  }

  public void setValue(Date value)
  {
    this.value = value;
    setSummary(dateFormat.format(value));
  }

  public Date getValue()
  {
    return value;
  }
}
