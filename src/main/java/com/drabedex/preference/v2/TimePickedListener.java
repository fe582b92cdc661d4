/*
 * Reads the hour and minute from its view's timePickerDialog and sets the result on that view as a
 * Time.
 */
package com.drabedex.preference.v2;

import android.view.View;

import com.drabedex.units.Time;
import com.drabedex.units.Units;

/**
 * OK of the time picker: the picked hour and minute become milliseconds since midnight and are
 * set with notification.
 */
public final class TimePickedListener implements View.OnClickListener
{
    public final TimePreferenceView view;

    public TimePickedListener(TimePreferenceView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        // For example, 07:30 gives 7 × 3,600,000 + 30 × 60,000 = 27,000,000 ms.
        long millis = view.timePickerDialog.getHour() * 60 * 60 * 1000L + view.timePickerDialog.getMinute() * 60 * 1000L;
        // At 23:59 the sum is 82,800,000 + 3,540,000 = 86,340,000 ms; the 1000L literal makes the
        // arithmetic long.
        view.setTime(new Time(Units.time(), millis, Units.time().MS), true);
    }
}
