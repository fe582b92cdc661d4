/*
 * Base for calendar cell binders. It holds the two click listeners, the owning CalendarView, the
 * selection and repeat helpers, and a reference "today" value taken once at construction.
 * Subclasses style a cell and then call bindDay. These listeners never change selection
 * themselves: they set requestedSelection on the cell's DayTag and hand it to the calendar's
 * dayClickHandler.
 */
package app.calendar.grid;

import android.view.View;
import android.widget.TextView;

import androidx.activity.w_2;

import com.drabedex.preference.calendar.CalendarView;

import app.calendar.days.DayTag;
import app.view.AdFactory;

import java.util.Calendar;

public abstract class CalendarDayBinder
{
    public final View.OnClickListener toggleListener;
    public final View.OnClickListener clearListener;

    public final CalendarView calendar;
    public final AdFactory selectionHelper;
    public final RepeatedDayStyler repeatHelper;
    public final long today;

    public CalendarDayBinder(CalendarView calendarView) {
        toggleListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v)
            {
                DayTag tag = (DayTag) v.getTag();
                if(tag == null)
                    return;

                // Requests the opposite of the current state; the tag's selected flag is left for
                // the handler to update.
                tag.requestedSelection = !tag.selected;
                calendar.dayClickHandler.onDayClicked(tag);
            }
        };
        clearListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v)
            {
                DayTag tag = (DayTag) v.getTag();
                if(tag == null)
                    return;
                // Past or out-of-month days can only be deselected; a click on an unselected tag
                // is ignored.
                if(tag.selected){
                    tag.requestedSelection = false;
                    calendar.dayClickHandler.onDayClicked(tag);
                }
            }
        };
        calendar = calendarView;
        calendarView.getContext();
        Calendar now = Calendar.getInstance();
        w_2.p(now);
        // CurrentMonthBinder compares this with each day after passing it through the same w_2.p
        // call.
        today = now.getTimeInMillis();
        selectionHelper = new AdFactory(calendarView, 3);
        repeatHelper = new RepeatedDayStyler(calendarView, 3);
    }

    public final void bindDay(DayTag day, TextView view, long l) {
        AdFactory locationHelper = selectionHelper;
        // A marked time wins over any repeat rule; otherwise the repeat styler decides the cell's
        // selection and background.
        if(locationHelper.isMarked(day.timeMillis)){
            day.selected = true;
            AdFactory.applySelectionColor(view, true, ((CalendarView)locationHelper.owner).getCalendarColors().selectedColor);
        }
        else{
            day.selected = false;
            repeatHelper.applyRepeatStyle(day, l);
        }
    }
}
