/*
 * Restyles a day cell from the calendar's recurrence rules. It finds the cell view by month flag
 * and day, clears its background, and scans the recurrences for a match. The chosen match and a
 * cutoff one hour after l decide how the cell looks: selected, the repeated color, or plain. The
 * DayTag's selected flag is set to agree.
 */
package app.calendar.grid;

import android.view.View;

import com.drabedex.preference.calendar.CalendarView;

import app.calendar.days.DayTag;
import app.calendar.days.InvalidDayException;
import app.view.AdFactory;
import recurrence.MatchResult;
import recurrence.Recurrence;

import java.util.Calendar;
import java.util.List;

public final class RepeatedDayStyler extends AdFactory
{
    static
    {
        int flag = CalendarView.FLAGS;
    }

    public RepeatedDayStyler(Object c, int i)
    {
        super(c, i);
    }

    public final void applyRepeatStyle(DayTag day, long l) {

        View view;
        try {
            CalendarView calendarView = (CalendarView)owner;
            // An invalid day is rejected by throwing and catching locally, so nothing is styled
            // and the tag is left unchanged.
            if (day.invalid) {
                throw new InvalidDayException(0);
            }
            boolean z = day.currentMonth;
            int i = day.dayOfMonth;
            if (z) {
                view = calendarView.getCurrentDayView(i);
            } else {
                view = calendarView.getPreviousDayView(i);
            }
        } catch (InvalidDayException e) {
            return;
        }

        view.setBackgroundResource(0);
        MatchResult matchResult = new MatchResult();
        List<Recurrence> recurrenceList = ((CalendarView)owner).getRepeatedDays();
        // With no recurrences the default MatchResult stands. Otherwise the loop keeps the last
        // match and stops at the first one checked for the current day. For example, A unchecked
        // then B checked yields B, while A then C, both unchecked, yields C.
        if (recurrenceList.size() != 0) {
            matchResult = null;
            for (int i = 0; i < recurrenceList.size(); i++) {
                MatchResult match = recurrenceList.get(i).matches(day.timeMillis);
                if(match.matched){
                    boolean checkedForCurrentDay = match.checkedForCurrentDay;
                    matchResult = match;
                    if(checkedForCurrentDay)
                        break;
                }
            }
            if (matchResult == null) {
                matchResult = new MatchResult();
            }
        }

        Calendar.getInstance().setTimeInMillis(day.timeMillis);
        if (matchResult.checkedForCurrentDay)
        {
            applySelection(view, true);
            day.selected = true;
        }
        else
        {
            // days up to an hour after the reference time are not marked as repeated
            if (day.timeMillis <= 3600000L + l)
            {
                applySelection(view, false);
                day.selected = false;
            }
            else
            {
                if (matchResult.matched)
                {
                    if(matchResult.checkedForCurrentDay)
                        applySelection(view, true);
                    else applySelectionColor(view, true, ((CalendarView)owner).getCalendarColors().repeatedColor);
                    day.selected = true;
                }
                else
                {
                    applySelection(view, false);
                    day.selected = false;
                }
            }
        }
    }
}
