/*
 * Click handler that flips a cell's selection on the spot. It updates the DayTag and restyles the
 * view through the binder's selection helper. It then calls selectDay or deselectDay on the
 * calendar with the day's time.
 */
package app.calendar.grid;

import android.view.View;

import app.calendar.days.DayTag;

public final class DayClickListener implements View.OnClickListener
{
    public final CalendarDayBinder binder;

    public DayClickListener(CalendarDayBinder dayBinder) {
        binder = dayBinder;
    }

    @Override
    public final void onClick(View v)
    {
        DayTag tag = (DayTag) v.getTag();
        // Views without a DayTag are ignored.
        if(tag != null) {
            boolean wasSelected = tag.selected;
            tag.requestedSelection = !wasSelected;
            tag.selected = !wasSelected;
            CalendarDayBinder dayBinder = binder;
            dayBinder.selectionHelper.applySelection(v, tag.selected);
            if(tag.selected)
                dayBinder.calendar.selectDay(Long.valueOf(tag.timeMillis));
            else dayBinder.calendar.deselectDay(Long.valueOf(tag.timeMillis));
        }
    }
}
