/*
 * Paints explicit selections in CalendarView. isDaySelected checks a day against the view's
 * selected-day list with one hour of slack. markDayIfSelected uses that check to colour a view and
 * set the DayItemInfo flag. The selectItem overloads either locate a day's view from its millis or
 * paint a view already in hand.
 */
package com.drabedex.preference.calendar.painter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;
import com.drabedex.preference.calendar.DayItemInfo;
import com.drabedex.preference.calendar.NoCalendarDayException;

import java.util.Calendar;

public class SelectedMonthDayPainter {
    public CalendarView mCalendarView;

    public SelectedMonthDayPainter(CalendarView calendarView) {
        this.mCalendarView = calendarView;
    }

    public boolean isDaySelected(long dayToFillMillis) {
        long[] selectedDays = mCalendarView.getSelectedDays();
        for (int i=0; i<selectedDays.length; i++) {
            // Accepts a stored value equal to the day or exactly one hour off, the same tolerance
            // the repeat rules use; the scan is linear in the list length.
            if (selectedDays[i] == dayToFillMillis
                    || selectedDays[i] == dayToFillMillis - 3600000L
                    || selectedDays[i] == dayToFillMillis + 3600000L) {
                return true;
            }
        }
        return false;
    }

    public boolean markDayIfSelected(DayItemInfo dayToFillItemInfo, TextView calendarDay) {
        if (isDaySelected(dayToFillItemInfo.getDayTime())) {
            // The flag is set in both branches, so after painting the info always reflects the
            // selected list.
            dayToFillItemInfo.setIsSelected(true);
            Log.d("Drabedex_CalendarSelectedMonthDayPainter", "Day selected: " + dayToFillItemInfo.getDayInMonth());
            selectItem(calendarDay, true, mCalendarView.getCalendarColors().selectedDayColor);
            return true;
        } else {
            dayToFillItemInfo.setIsSelected(false);
            return false;
        }
    }

    /**
     * Looks up the day's info by day-of-month and by whether its month equals mSelectedMonth. For
     * example, the 5th of the following month is looked up in the other-month slot for day 5.
     */
    public void selectItem(long dayMilis, boolean select, int color) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayMilis);
        int dayInMonthSelected = c.get(Calendar.DAY_OF_MONTH);
        boolean isCurrentMonth = mCalendarView.mSelectedMonth == c.get(Calendar.MONTH);

        DayItemInfo dayItemInfo = mCalendarView.getDayInfo(dayInMonthSelected, isCurrentMonth);
        // An empty slot means the day is not on screen, so nothing changes.
        if(dayItemInfo.isEmpty()) {
            return;
        }
        // A slot holding different millis, such as the same day number from another month, is left
        // untouched.
        if(dayItemInfo.getDayTime() != dayMilis) {
            return;
        }
        dayItemInfo.setIsCurrentMonth(isCurrentMonth);
        // Clears the pending flag that the click listeners set, now that the change is applied.
        dayItemInfo.setIsBeingSelected(false);
        dayItemInfo.setIsSelected(select);

        try {
            TextView calendarDayToSelect = mCalendarView.getCalendarDay(dayItemInfo);
            selectItem(calendarDayToSelect, select, color);
        } catch (NoCalendarDayException e) {
            // the day is not displayed in the calendar
            return;
        }
    }



    public void selectItem(View theitem, boolean select) {
        selectItem(theitem,select, mCalendarView.getCalendarColors().selectedDayColor);
    }

    /**
     * A null view is ignored; deselecting clears the background resource rather than setting a
     * colour.
     */
    public void selectItem(View calendarDay, boolean select, int color) {
        if(calendarDay == null) {
            return;
        }
        if (select) {
            calendarDay.setBackgroundColor(color);
        } else {
            calendarDay.setBackgroundResource(0);
        }
    }
}
