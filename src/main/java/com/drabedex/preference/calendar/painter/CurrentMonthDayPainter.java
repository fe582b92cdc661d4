/*
 * Paints one day of the displayed month. It sets the label and size, then picks the colour and
 * click listener by whether the day is today or later and selectable. It registers the view in the
 * current-days array, applies today, selected and repeated marking, and finally tags the view with
 * its DayItemInfo.
 */
package com.drabedex.preference.calendar.painter;

import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;
import com.drabedex.preference.calendar.DayItemInfo;
import com.drabedex.utils.datetime.Calendar;

public class CurrentMonthDayPainter extends CalendarDayPainter {
    public CurrentMonthDayPainter(boolean useUsCalendarStyle, CalendarView calendarView) {
        super(useUsCalendarStyle, calendarView);
    }

    public void fillMonthDay(TextView monthDayView, long dayTimeInMillis, long nowLevelledInMillis, int dayInMonth) {
        Log.d("cx_CalendarDayPainter", "Fill current month day: " + Calendar.getFormattedDate(dayTimeInMillis, mCalendarView.getContext()));
        DayItemInfo dayItemInfo = new DayItemInfo(dayInMonth, dayTimeInMillis);

        monthDayView.setText(Integer.toString(dayInMonth));
        // Clears any background from an earlier paint before the marking steps below reapply it.
        monthDayView.setBackgroundResource(0);
        monthDayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        // Today counts as active here through >=, whereas the other-month painter requires
        // strictly later days.
        if(dayTimeInMillis >= nowLevelledInMillis && isDaySelectable(dayTimeInMillis)) {
            monthDayView.setTextColor(mCalendarView.getCalendarColors().baseColor);
            if(mCalendarView.mSelectableDay == null) {
                monthDayView.setOnClickListener(onDayClickListener);
            } else {
                monthDayView.setOnClickListener(onSelectableDayClickListener);
            }
        } else {
            monthDayView.setTextColor(mCalendarView.getCalendarColors().passedDaysColor);
            monthDayView.setOnClickListener(onUnselectDayClickListener);
        }

        // Slot is dayInMonth - 1, so day 1 goes to index 0; dayInMonth must be at least 1.
        mCalendarView.getCalendarDays()[dayInMonth - 1] = monthDayView;
        markDayIfIsToday(dayTimeInMillis, monthDayView);
        markSelectedOrRepeatedDay(dayItemInfo, monthDayView, nowLevelledInMillis);
        // Tagged last, after marking has updated the selected flag, so the click listeners read
        // the painted state.
        monthDayView.setTag(dayItemInfo);
    }
}
