/*
 * Binds a cell for a day outside the shown month. It sets smaller text, then chooses a color and
 * click handler by comparing the day with the cutoff l2. The cell is recorded in the calendar's
 * previous-day array, and bindDay then applies selection or repeat styling.
 */
package app.calendar.grid;

import android.widget.TextView;

import androidx.activity.w_2;

import com.drabedex.preference.calendar.CalendarView;

import app.calendar.days.DayTag;

import java.util.Calendar;

public final class AdjacentMonthBinder extends CalendarDayBinder
{
    public AdjacentMonthBinder(CalendarView calendarView) {
        super(calendarView);
    }

    public final void bindAdjacentMonthDay(TextView textView, long l, long l2) {
        w_2.n(l, calendar.getContext());
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(l);
        int i = dayCalendar.get(Calendar.DAY_OF_MONTH);
        textView.setBackgroundResource(0);
        textView.setTextSize(2, 14.0f);
        // Only days strictly after the cutoff get the toggle listener. A day equal to it keeps the
        // other-month color and can only be cleared.
        if (l > l2) {
            textView.setTextColor(calendar.getCalendarColors().enabledColor);
            textView.setOnClickListener(super.toggleListener);
        } else {
            textView.setTextColor(calendar.getCalendarColors().otherMonthColor);
            textView.setOnClickListener(super.clearListener);
        }
        DayTag dayTag = new DayTag(i, l);
        dayTag.currentMonth = false;
        this.calendar.getPreviousCalendarDays()[i - 1] = textView;
        bindDay(dayTag, textView, l2);
        textView.setTag(dayTag);
        textView.setText(Integer.toString(i));
    }
}
