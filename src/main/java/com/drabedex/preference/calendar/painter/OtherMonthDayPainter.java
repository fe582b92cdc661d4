/*
 * Paints a day from a neighbouring month in the grid with smaller text. It chooses colour and
 * listener as the current-month painter does but enables only days strictly after now. It then
 * registers the view in the previous-days array, applies selected or repeated marking and tags the
 * view with a DayItemInfo flagged as outside the current month.
 */
package com.drabedex.preference.calendar.painter;

import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;
import com.drabedex.preference.calendar.DayItemInfo;
import com.drabedex.utils.datetime.Calendar;

public class OtherMonthDayPainter extends CalendarDayPainter {
    public OtherMonthDayPainter(boolean useUsCalendarStyle, CalendarView calendarView) {
        super(useUsCalendarStyle, calendarView);
    }

    public void fillBackgroundDay(TextView backgroundMonthDayView, long dayTimeInMillis, long nowLevelledInMillis, int dayInMonthPrevMonth) {
        Log.d("cx_CalendarDayPainter", "Fill other month day: " + Calendar.getFormattedDate(dayTimeInMillis, mCalendarView.getContext()));

        // tło niezależnie czy wybierasz czy nie
        backgroundMonthDayView.setBackgroundResource(0);
        backgroundMonthDayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Strict comparison: a leveled day equal to now gets the other-month colour and only the
        // unselect listener.
        if (dayTimeInMillis > nowLevelledInMillis && isDaySelectable(dayTimeInMillis)) {
            backgroundMonthDayView.setTextColor(mCalendarView.getCalendarColors().baseColor);
            if(mCalendarView.mSelectableDay == null) {
                backgroundMonthDayView.setOnClickListener(onDayClickListener);
            } else {
                backgroundMonthDayView.setOnClickListener(onSelectableDayClickListener);
            }
        } else {
            backgroundMonthDayView.setTextColor(mCalendarView.getCalendarColors().otherMonthColor);
            backgroundMonthDayView.setOnClickListener(onUnselectDayClickListener);
        }

        DayItemInfo dayItemInfoPrevMonth = new DayItemInfo(dayInMonthPrevMonth, dayTimeInMillis);
        // Flags the info as outside the shown month, matching the isCurrentMonth value that
        // selectItem(long, ...) computes for lookups.
        dayItemInfoPrevMonth.setIsCurrentMonth(false);
        // Slot is the day number minus one, e.g. day 30 goes to index 29.
        mCalendarView.getPreviousCalendarDays()[dayInMonthPrevMonth - 1] = backgroundMonthDayView;
        markSelectedOrRepeatedDay(dayItemInfoPrevMonth, backgroundMonthDayView, nowLevelledInMillis);

        backgroundMonthDayView.setTag(dayItemInfoPrevMonth);
        backgroundMonthDayView.setText(Integer.toString(dayInMonthPrevMonth));
    }
}
