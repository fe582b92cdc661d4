/*
 * Paints days that follow one of the view's repeat rules. isDayRepeated asks every RepeatedDay in
 * the view's list and merges their answers. selectDayIfRepeats turns the merged answer, the
 * past-day cutoff and mSelectRepeatedOnlyAfterSelected into a background colour and the
 * DayItemInfo's selected flag. Plain selection painting is inherited from SelectedMonthDayPainter.
 */
package com.drabedex.preference.calendar.painter;

import android.util.Log;
import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;
import com.drabedex.preference.calendar.DayItemInfo;
import com.drabedex.preference.calendar.NoCalendarDayException;
import com.drabedex.preference.calendar.day.repeated.RepeatedDay;
import com.drabedex.preference.calendar.day.repeated.RepeatedResult;

import java.util.Calendar;
import java.util.List;

public class RepeatedMonthDayPainter extends SelectedMonthDayPainter {
    public RepeatedMonthDayPainter(CalendarView calendarView) {
        super(calendarView);
    }

    public final RepeatedResult isDayRepeated(long dayTimeInMillis) {
        RepeatedResult repeatedResult = new RepeatedResult();
        List<RepeatedDay> repeatedDays = mCalendarView.getRepeatedDays();
        // An empty rule list gives an all-false result.
        if (repeatedDays.size() == 0) {
            return repeatedResult;
        }
        RepeatedResult lastRepeatedResult = null;
        for (int i = 0; i<repeatedDays.size(); i++) {
            RepeatedDay repeatedDay = repeatedDays.get(i);

            RepeatedResult isDayRepeated = repeatedDay.isDayRepeated(dayTimeInMillis);
            if (isDayRepeated.isRepeated) {
                // A rule whose start day is this day wins at once; otherwise the last matching
                // rule in list order is returned.
                if(isDayRepeated.isTheSameDay) {
                    return isDayRepeated;
                }
                lastRepeatedResult = isDayRepeated;
            }
        }
        if (lastRepeatedResult != null) {
            return lastRepeatedResult;
        } else {
            // No rule matched, so every flag is false.
            return new RepeatedResult();
        }
    }

    public static final String TAG = CalendarView.TAG + "_RepeatedMonthDayPainter";

    /**
     * When true, a day whose merged result is not after the start is cleared; with no matching
     * rule that flag is false, so such days are cleared too.
     */
    public boolean mSelectRepeatedOnlyAfterSelected;
    public void selectDayIfRepeats(DayItemInfo dayItemInfo, long nowLevelledInMillis) {
        TextView calendarDay;
        try {
            // Days without a view in the calendar are skipped entirely.
            calendarDay = mCalendarView.getCalendarDay(dayItemInfo);
        } catch (NoCalendarDayException e) {
            return;
        }
        // Clears the background so each branch below starts from an unpainted view.
        calendarDay.setBackgroundResource(0);
        RepeatedResult repeatedResult = isDayRepeated(dayItemInfo.getDayTime());

        Calendar dayToFill = Calendar.getInstance();
        dayToFill.setTimeInMillis(dayItemInfo.getDayTime());

        // The rule's own start day is selected with the default colour even when it lies in the
        // past.
        if (repeatedResult.isTheSameDay) {
            Log.d(TAG, "Select day: " + dayItemInfo.getDayInMonth());
            selectItem(calendarDay, true);
            dayItemInfo.setIsSelected(true);
        } else if(mSelectRepeatedOnlyAfterSelected && !repeatedResult.isAfterMainRepeatedDay) {
            Log.d(TAG, "Unset day (1): " + dayItemInfo.getDayInMonth());
            selectItem(calendarDay, false);
            dayItemInfo.setIsSelected(false);
        } else if (dayItemInfo.getDayTime() <= nowLevelledInMillis + 3600000L) {
            Log.d(TAG, "Unset day (2): " + dayItemInfo.getDayInMonth());
            selectItem(calendarDay, false);
            dayItemInfo.setIsSelected(false);
        } else if (repeatedResult.isRepeated) {
            if (repeatedResult.isTheSameDay) {
                Log.d(TAG, "Select the same day: " + dayItemInfo.getDayInMonth());

                selectItem(calendarDay, true);
            } else {
                Log.d(TAG, "Select repeated day: " + dayItemInfo.getDayInMonth());
                // Repeats get the repeated colour so they differ visibly from explicitly selected
                // days.
                selectItem(calendarDay, true, mCalendarView.getCalendarColors().repeatedDayColor);
            }
            dayItemInfo.setIsSelected(true);
        } else {
            Log.d(TAG, "Unset day (3): " + dayItemInfo.getDayInMonth());
            selectItem(calendarDay, false);
            dayItemInfo.setIsSelected(false);
        }
    }
}
