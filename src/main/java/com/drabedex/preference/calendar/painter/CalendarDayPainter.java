/*
 * Shared base for the day painters of CalendarView. It holds the leveled current time, the
 * selectable-day check and two helpers, one painting explicitly selected days and one painting
 * repeated ones. Subclasses paint a TextView and attach one of the three click listeners defined
 * here. Each listener reads the DayItemInfo stored as the view's tag. It then either hands that
 * info to the view's mRepeatedDaySelector or toggles the day directly in the view's selected-day
 * list.
 */
package com.drabedex.preference.calendar.painter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;
import com.drabedex.preference.calendar.DayItemInfo;

import java.util.Calendar;

public abstract class CalendarDayPainter {
    public CalendarView mCalendarView;
    public Context mContext;
    public boolean mUseUsCalendarStyle=false;
    public long mNowTimeLeveled;
    public SelectedMonthDayPainter mSelectedMonthDayPainter;
    public RepeatedMonthDayPainter mRepeatedMonthDayPainter;

    public CalendarDayPainter(boolean useUsCalendarStyle, CalendarView calendarView) {
        mCalendarView = calendarView;
        this.mContext = calendarView.getContext();
        this.mUseUsCalendarStyle = useUsCalendarStyle;

        Calendar calendar = Calendar.getInstance();
        com.drabedex.utils.datetime.Calendar.levelCalendar(calendar);
        // Captured once at construction, so a painter kept past midnight keeps comparing against
        // the earlier day.
        mNowTimeLeveled = calendar.getTimeInMillis();
        mSelectedMonthDayPainter = new SelectedMonthDayPainter(mCalendarView);
        mRepeatedMonthDayPainter = new RepeatedMonthDayPainter(mCalendarView);
    }

    public boolean isDaySelectable(long dayInMillis) {
        // Without a SelectableDay rule on the view, every day counts as selectable.
        if (mCalendarView.mSelectableDay == null) return true;

        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(dayInMillis);
        return mCalendarView.mSelectableDay.isDaySelectable(dayCalendar, mUseUsCalendarStyle, mContext);
    }

    public void markDayIfIsToday(long dayTimeInMillis, TextView calendarDay) {
        Calendar dayToFill = Calendar.getInstance();
        dayToFill.setTimeInMillis(dayTimeInMillis);
        com.drabedex.utils.datetime.Calendar.levelCalendar(dayToFill);
        // Both sides pass through levelCalendar, so leveled values are compared rather than raw
        // times.
        if (mNowTimeLeveled == dayToFill.getTimeInMillis()) {
            calendarDay.setTextColor(mCalendarView.getCalendarColors().todayColor);
        }
    }

    public void markSelectedOrRepeatedDay(DayItemInfo dayItemInfo, TextView calendarDay, long dayTimeInMillis) {
        // Explicit selection wins; repeat painting runs only for days not in the selected list.
        // The long passed on becomes selectDayIfRepeats' now threshold, and subclasses supply the
        // leveled current time for it.
        if(!mSelectedMonthDayPainter.markDayIfSelected(dayItemInfo, calendarDay)) {
            mRepeatedMonthDayPainter.selectDayIfRepeats(dayItemInfo, dayTimeInMillis);
        }
    }

    public View.OnClickListener onDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d("cx_CalendarDayPainter", "on day click");
            // The tag is set at the end of fillMonthDay or fillBackgroundDay; a view clicked
            // without one is ignored.
            DayItemInfo dayItemInfo = (DayItemInfo)view.getTag();
            if(dayItemInfo == null) {
                return;
            }
            // Requests the opposite of the current selection and leaves the actual change to
            // mRepeatedDaySelector.
            dayItemInfo.setIsBeingSelected(!dayItemInfo.isSelected());
            mCalendarView.mRepeatedDaySelector.selectDay(dayItemInfo);
        }
    };

    public View.OnClickListener onUnselectDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d("cx_CalendarDayPainter", "on unselect day click");
            DayItemInfo dayItemInfo = (DayItemInfo)view.getTag();
            if(dayItemInfo == null) {
                return;
            }
            // Only deselects; clicking an unselected inactive day does nothing.
            if(dayItemInfo.isSelected()) {
                dayItemInfo.setIsBeingSelected(false);
                mCalendarView.mRepeatedDaySelector.selectDay(dayItemInfo);
            }
        }
    };

    public View.OnClickListener onSelectableDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d("cx_CalendarDayPainter", "on selectable day click");
            DayItemInfo dayItemInfo = (DayItemInfo)view.getTag();
            if(dayItemInfo == null) {
                return;
            }
            // Flips both flags here instead of delegating, then repaints the view and syncs the
            // view's selected-day list to match.
            dayItemInfo.setIsBeingSelected(!dayItemInfo.isSelected());
            dayItemInfo.setIsSelected(!dayItemInfo.isSelected());
            mSelectedMonthDayPainter.selectItem(view, dayItemInfo.isSelected());
            if(dayItemInfo.isSelected()) {
                mCalendarView.addSelectedDay(dayItemInfo.getDayTime());
            } else {
                mCalendarView.removeSelectedDay(dayItemInfo.getDayTime());
            }
        }
    };
}
