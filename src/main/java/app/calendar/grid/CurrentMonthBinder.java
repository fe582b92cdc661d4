/*
 * Binds a cell for a day in the shown month. It sets large text, then chooses a color and click
 * handler by comparing the day with the cutoff l2. The cell is registered in the calendar's
 * current-day array and gets the today color when it matches the binder's today value. bindDay
 * then applies selection or repeat styling.
 */
package app.calendar.grid;

import android.widget.TextView;

import androidx.activity.w_2;

import com.drabedex.preference.calendar.CalendarView;

import app.calendar.days.DayTag;

import java.util.Calendar;

public final class CurrentMonthBinder extends CalendarDayBinder
{
    public CurrentMonthBinder(CalendarView calendarView) {
        super(calendarView);
    }

    public final void bindCurrentMonthDay(TextView view, long l, long l2) {
        w_2.n(l, calendar.getContext());

        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(l);
        int day = dayCalendar.get(Calendar.DAY_OF_MONTH);
        DayTag dayTag = new DayTag(day, l);
        view.setText(Integer.toString(day));
        view.setBackgroundResource(0);
        view.setTextSize(2, 20.0F);

        // A day equal to the cutoff is still toggleable here, while earlier days can only be
        // cleared.
        if (l >= l2) {
            view.setTextColor(calendar.getCalendarColors().enabledColor);
            view.setOnClickListener(super.toggleListener);
        } else {
            view.setTextColor(calendar.getCalendarColors().pastDayColor);
            view.setOnClickListener(super.clearListener);
        }
        TextView[] calendarDays = calendar.getCalendarDays();
        calendarDays[day-1] = view;

        Calendar selectedDayCalendar = Calendar.getInstance();
        selectedDayCalendar.setTimeInMillis(l);
        w_2.p(selectedDayCalendar);
        long millis = selectedDayCalendar.getTimeInMillis();
        // Set after the enabled or past color so today overrides it; bindDay runs afterward and
        // may restyle the cell.
        if (this.today == millis) {
            view.setTextColor(calendar.getCalendarColors().todayColor);
        }
        bindDay(dayTag, view, l2);
        view.setTag(dayTag);
    }
}
