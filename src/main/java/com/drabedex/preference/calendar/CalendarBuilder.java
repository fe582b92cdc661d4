package com.drabedex.preference.calendar;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drabedex.preference.calendar.painter.CurrentMonthDayPainter;
import com.drabedex.preference.calendar.painter.OtherMonthDayPainter;
import com.drabedex.utils.datetime.DaysOfWeek;

import java.util.Calendar;

/**
 * Builds the calendar rows and paints the days
 * 
 *
 */
public class CalendarBuilder {

    /**
     * Whether day of week will be started with Sunday or Monday
     */
    public boolean mUseUsCalendarStyle = false;
    
    /**
     * Day of month from which the calendar is built
     */
    public int mStartDay = 1;
    
    /**
     * USe this start day instead of using the typical first day
     */
    public boolean mUseCustomStartDay = false;
    
    /**
     * Calendar view
     */
    public CalendarView mCalendarView;

    /**
     * Calendar table
     */
    public LinearLayout layCalendar;
    
    /**
     * An object used to control the paint UI elements in current month days
     */
    public CurrentMonthDayPainter mCurrentMonthDayPainter;
    
    /**
     * An object used to control then paint UI elements in other like previous month days
     */
    public OtherMonthDayPainter mOtherMonthDayPainter;
    
    /**
     * Constructor
     * 
     * @param useUsCalendarStyle
     * @param calendarView
     */
    public CalendarBuilder(boolean useUsCalendarStyle, CalendarView calendarView){
        // Layout rows and painters are read from the view once here, so later changes on the view
        // are not seen.
        mUseUsCalendarStyle = useUsCalendarStyle;
        mCalendarView = calendarView;
        calendarView.getContext();
        layCalendar = mCalendarView.layCalendar;
        
        mCurrentMonthDayPainter = mCalendarView.getCurrentMonthDayPainter();
        mOtherMonthDayPainter = mCalendarView.getOtherMonthDayPainter();
    }

    /**
     * Fill additional row with previous month days
     * 
     * @param calendar At this moment days shouldn't be leveled to ensure that every other month days won't reflect to other year
     */
    public final void fillAdditionalRowWithPreviousMonthDays(Calendar calendar){
        Log.d("Drabedex_CalendarBuilder", "Fill additional row with previous month day");
        
        int day = 0;
        long repeatedBackClickRange;
        long calendarMillis;
        
        // Row of previous month days shown before the first week
        TableRow row1 = (TableRow) layCalendar.getChildAt(1);
        row1.setVisibility(View.VISIBLE);
        
        // Column of the first day of this month
        int firstDay = com.drabedex.utils.datetime.Calendar.getFirstDayOfWeek(mUseUsCalendarStyle, calendar);
        
        // Clone the calendar 1 month earlier to get the day numbers of the week before the first week
        Calendar calendar2 = (Calendar) calendar.clone();
        calendar2.add(Calendar.MONTH, -1);
        // This picks the week before the first-week row. For example, with a 31-day previous month
        // and firstDay 3, the first-week row starts at 29 (31-3+1) and this row shows 22 to 28
        // (31-3+1-7).
        day = calendar2.getActualMaximum(Calendar.DAY_OF_MONTH) - firstDay + 1 - 7;
        repeatedBackClickRange = mCalendarView.mRepeatedDaySelector.getAvailableBackClickRange();
        
        // Level the calendar time before setting the day
        com.drabedex.utils.datetime.Calendar.levelCalendar(calendar2);
        calendar2.set(Calendar.DAY_OF_MONTH, day);
        calendarMillis = calendar2.getTimeInMillis();
        
        // Row of previous month days
        for (int i = 0; i < 7; i++) {
            TextView calendarDayTextView = (TextView) row1.getChildAt(i);
            calendarDayTextView.setBackgroundResource(0);
            
            mOtherMonthDayPainter.fillBackgroundDay(calendarDayTextView, calendarMillis, repeatedBackClickRange, day);
            
            // 86400000 ms is one day (24*60*60*1000); each cell advances by exactly this amount.
            calendarMillis += 86400000L;
            day++;
        }
    }
    
    /**
     * Publish method to fill all calendar days
     * @param calendar
     */
    public void fillCalendar(Calendar calendar){

        // Clone calendar to get the month and year of calendar with specific date
        Calendar calendar2 = (Calendar) calendar.clone();
        
        // First calendarDay
        calendar2.set(Calendar.DAY_OF_MONTH, mStartDay);
        
        // Second from calendar2 should be leveled
        com.drabedex.utils.datetime.Calendar.levelCalendar(calendar2);

        // Fill calendar days from now on
        mCalendarView.setCalendarDays(new TextView[mCalendarView.getCurrentCalendar().getMaximum(Calendar.DAY_OF_MONTH)]);
        // getMaximum(DAY_OF_MONTH) is the largest day count any month can have, so every month
        // fits in these arrays.
        mCalendarView.setPreviousCalendarDays(new TextView[mCalendarView.getCurrentCalendar().getMaximum(Calendar.DAY_OF_MONTH)]);
        
        // Fill the first week
        boolean continueSettingNextMonthDay = fillCalendarFirstWeek(calendar2);
        
        // Fill the remaining weeks
        fillCalendarDays(calendar2, continueSettingNextMonthDay);
    }
    
    /**
     * Fill the calendar days
     * @param calendar
     * @param continueSettingNextMonthDays
     */
    public final void fillCalendarDays(Calendar calendar, boolean continueSettingNextMonthDays){
        Log.d("Drabedex_CalendarBuilder", "Fill calendar days");
        
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        long timeInMillis = calendar.getTimeInMillis();
        Calendar dayCalendar = (Calendar) calendar.clone();
        boolean skipDaysForNextMonth = false;
        
        // A decision should be made whether days of the next month are shown after the last day
        if (!continueSettingNextMonthDays){
            
            // Clone the calendar to check
            Calendar calendar2 = (Calendar) calendar.clone();
            calendar2.set(Calendar.DAY_OF_MONTH, mStartDay);
            // If the start day falls in the month's last week, no next-month days are painted
            // after the month ends.
            if (calendar2.get(Calendar.WEEK_OF_MONTH) == calendar2.getActualMaximum(Calendar.WEEK_OF_MONTH))
                skipDaysForNextMonth = true;
        }
        
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        long repeatedBackClickRange = mCalendarView.mRepeatedDaySelector.getAvailableBackClickRange();
        boolean allDaysShown = false;
        
        // Rows 3 to 7 follow the first-week row 2. Row 0 holds the weekday names, row 1 is the
        // optional leading row and row 8 is the optional trailing row.
        for (int row = 3; row < 8; row++) {
            Log.d("Drabedex_CalendarBuilder", "Fill calendar row: " + row);
            TableRow calendarRow = (TableRow) layCalendar.getChildAt(row);
            calendarRow.setVisibility(View.VISIBLE);
            
            // Next month days already started, this row isn't needed
            if (continueSettingNextMonthDays && !allDaysShown && mStartDay == 1)
            {
                // The month already ended in an earlier row, so this row and every row after it
                // are hidden.
                calendarRow.setVisibility(View.GONE);
                continue;
            }
            
            for (int j = 0; j < 7; j++) {
                TextView calendarDayTextView = (TextView) calendarRow.getChildAt(j);
                
                if (allDaysShown)
                {
                    // Already show all days
                    calendarDayTextView.setVisibility(View.INVISIBLE);
                    // Once the grid is complete, the remaining cells keep their space but show
                    // nothing.
                    continue;
                }
                
                if (!continueSettingNextMonthDays)
                {
                    mCurrentMonthDayPainter.fillMonthDay(calendarDayTextView, timeInMillis, repeatedBackClickRange, currentDay);
                } else
                {
                    mOtherMonthDayPainter.fillBackgroundDay(calendarDayTextView, timeInMillis, repeatedBackClickRange, currentDay);
                }
                
                dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
                timeInMillis = dayCalendar.getTimeInMillis();
                currentDay++;
                // After the last day, numbering restarts at 1 and cells switch to the other-month
                // painter. A second wrap, or skipDaysForNextMonth, ends the grid.
                if (currentDay > lastDay)
                {
                    if (continueSettingNextMonthDays)
                        allDaysShown = true;
                    
                    continueSettingNextMonthDays = true;
                    currentDay = 1;
                    
                    if (skipDaysForNextMonth)
                        allDaysShown = true;
                }
            }
        }
        
        // Check whether we need to show an new additional row from next month
        Calendar today = Calendar.getInstance();
        TableRow lastRow = (TableRow) layCalendar.getChildAt(8);
        // The trailing row is shown only when today is in the last week of its own month, the
        // start day is 1, and the last painted cell was the month's last day (currentDay reset to
        // 1).
        if (today.get(Calendar.WEEK_OF_MONTH) == today.getActualMaximum(Calendar.WEEK_OF_MONTH)
             && mStartDay == 1
             && currentDay == 1)
        {
            lastRow.setVisibility(View.VISIBLE);
            for (int i = 0; i < 7; i++) {
                TextView calendarDayTextView = (TextView) lastRow.getChildAt(i);
                // today is reused here only as a scratch calendar; its value is not read
                // afterwards.
                today.setTimeInMillis(timeInMillis);
                mOtherMonthDayPainter.fillBackgroundDay(calendarDayTextView, timeInMillis, repeatedBackClickRange, currentDay);
                
                dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
                timeInMillis = dayCalendar.getTimeInMillis();
                currentDay++;
            }
        } else
        {
            lastRow.setVisibility(View.GONE);
        }
    }
    
    /**
     * Fill current calendar days, the first row of days. It includes days from previous month with different color.
     * 
     * @param calendar
     * @return true if the next rows should continue with next month days
     */
    public final boolean fillCalendarFirstWeek(Calendar calendar){
        
        boolean showAdditionalRow = false;
        Calendar today = Calendar.getInstance();
        int currentWeek = today.get(Calendar.WEEK_OF_MONTH);
        // Compares the displayed month and year with the current ones.
        boolean isSameMonthAndYear = 
                mCalendarView.mCurrentMonth == mCalendarView.mSelectedMonth
                && mCalendarView.mCurrentYear == mCalendarView.mSelectedYear;
        
        // If today is in the first week of the shown month, show an additional row with previous month days
        showAdditionalRow = (
            currentWeek == 1
            && isSameMonthAndYear
            && calendar.getTimeInMillis() > mCalendarView.mRepeatedDaySelector.getAvailableBackClickRange()
            && !mUseCustomStartDay
        );
        
        // The leading row needs today in week 1 of its month, the current month on display, a
        // first cell after the back-click range, and no custom start day.
        if (showAdditionalRow){
            fillAdditionalRowWithPreviousMonthDays(calendar);
        } else
        {
            hideAdditionalRowWithPreviousMonthDays();
        }
        
        if (!mUseCustomStartDay)
        {
            fillCalendarFirstWeekFromFirstDay(calendar);
            // Starting from day 1, the first row never reaches the next month.
            return false;
        }
        
        return fillCalendarFirstWeekFromStartDay(calendar);
    }
    
    /**
     * Start the first row of calendar from the first day of month
     * @param calendar
     */
    public final void fillCalendarFirstWeekFromFirstDay(Calendar calendar){
        Log.d("Drabedex_CalendarBuilder", "Fill calendar first week from first day");
        
        int currentDay = 0;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        long timeInMillis = calendar.getTimeInMillis();

        // Let's decide the column of the first day of this month
        currentDay = com.drabedex.utils.datetime.Calendar.getFirstDayOfWeek(mUseUsCalendarStyle, calendar);

        // Let's fill previous month days with disabled style
        Calendar calendar2 = (Calendar) calendar.clone();
        calendar2.add(Calendar.MONTH, -1);
        // This is the first previous-month number shown. For example, with a 30-day previous month
        // and currentDay 2, the row starts 29, 30, then 1 of this month.
        int previousMonthDay = calendar2.getActualMaximum(Calendar.DAY_OF_MONTH) - currentDay + 1;
        
        // Tablerow of this week
        TableRow row1 = (TableRow) layCalendar.getChildAt(2);
        row1.setVisibility(View.VISIBLE);
        
        // Repeated select of each day
        long repeatedBackClickRange = mCalendarView.mRepeatedDaySelector.getAvailableBackClickRange();
        com.drabedex.utils.datetime.Calendar.levelCalendar(calendar2);
        
        calendar2.set(Calendar.DAY_OF_MONTH, previousMonthDay);
        long timeInMillis2 = calendar2.getTimeInMillis();
        
        for (int i = 0; i < 7; i++) {
            TextView calendarDayView = (TextView) row1.getChildAt(i);
            
            // Columns before the month's first weekday show previous-month days.
            if (i < currentDay)
            {
                // The previous month days with disabled state
                mOtherMonthDayPainter.fillBackgroundDay(calendarDayView, timeInMillis2, repeatedBackClickRange, previousMonthDay);
                
                // Shift forward to next day
                timeInMillis2 += 86400000L;
                previousMonthDay++;
                continue;
            }
            
            mCurrentMonthDayPainter.fillMonthDay(calendarDayView, timeInMillis, repeatedBackClickRange, dayOfMonth);
            

            // More shift to be on the next day if any
            timeInMillis += 86400000L;
            dayOfMonth++;
        }
        
        // Moves the caller's calendar to the day after this row, so fillCalendarDays continues
        // from there.
        calendar.setTimeInMillis(timeInMillis);
    }
    
    /**
     * Start the first row of calendar using start day
     * @param calendar
     * @return true if the next rows should continue with next month days
     */
    public final boolean fillCalendarFirstWeekFromStartDay(Calendar calendar){
        Log.d("Drabedex_CalendarBuilder", "Fill calendar first week from start day");
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        long timeInMillis = calendar.getTimeInMillis();

        // The row of each day
        TableRow row = (TableRow) layCalendar.getChildAt(2);
        
        // Repeated select of each day
        long repeatedBackClickRange = mCalendarView.mRepeatedDaySelector.getAvailableBackClickRange();
        
        // Get the day of week, this has to be shifted to move to next day in loop
        int dayOfWeek = com.drabedex.utils.datetime.Calendar.getDayOfWeek(mUseUsCalendarStyle, calendar);
        
        // Pick up last date of this month
        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        
        // Whether the days are still in the current month
        boolean isCurrentMonth = true;
        for (int i = 0; i < 7; i++) {
            TextView calendarDayTextView = (TextView)row.getChildAt(i);
            
            // Reach to the end of month should use next month and continues from its first day
            if (dayOfMonth > lastDayOfMonth)
            {
                dayOfMonth = 1;
                isCurrentMonth = false;
            }
            
            // Cells before the start weekday are hidden; cells after the month's end are painted
            // as next-month days.
            if (i < dayOfWeek || !isCurrentMonth)
            {
                
                if (isCurrentMonth){
                    // Just hide the cells before the start day, no need to show any information
                    calendarDayTextView.setVisibility(View.INVISIBLE);
                    continue;
                }
                
                mOtherMonthDayPainter.fillBackgroundDay(calendarDayTextView, timeInMillis, repeatedBackClickRange, dayOfMonth);
            } else
            {
                mCurrentMonthDayPainter.fillMonthDay(calendarDayTextView, timeInMillis, repeatedBackClickRange, dayOfMonth);
            }

            // Shift to the next day
            timeInMillis += 86400000L;
            dayOfMonth++;
        }
        
        // If the month ended in this row, the next rows continue with next month days
        isCurrentMonth = dayOfMonth <= lastDayOfMonth && isCurrentMonth;
        
        calendar.setTimeInMillis(timeInMillis);
        
        return !isCurrentMonth;
    }
    
    /**
     * Hide additional row from previous month
     */
    public final void hideAdditionalRowWithPreviousMonthDays(){
        Log.d("Drabedex_CalendarBuilder", "Hide additional row with pevious month days");
        // Child 1 is the optional leading row of previous-month days.
        layCalendar.getChildAt(1).setVisibility(View.GONE);
    }

    /**
     * Set all the data of calendar
     * @param calendar Calendar to fill the data
     */
    public void setCalendarData(Calendar calendar){
        // Weekday names go in row 0 before the day rows are filled.
        setCalendarWeekDays();
        fillCalendar(calendar);
    }
    
    /**
     * Set the week day to calendar
     */
    public void setCalendarWeekDays(){
        Log.d("Drabedex_CalendarBuilder", "Set calendar week days");
        // Load weeks days
        String[] weekDays = DaysOfWeek.getShortDaysOfWeek(mUseUsCalendarStyle);
        
        // First row of calendar will be days of week
        TableRow row = (TableRow) layCalendar.getChildAt(0);

        // Row1, day of week name
        for (int i = 0; i < 7; i++) {
            ((TextView)row.getChildAt(i)).setText(weekDays[i]);
            ((TextView)row.getChildAt(i)).setTextColor(mCalendarView.getCalendarColors().weekDayNameColor);
        }
    }
    
    /**
     * USe a custom startDay and rebuild the calendar
     * @param startDay 
     */
    public void setStartDay(int startDay){
        // Nothing in this class sets the custom start flag back to false, so every later build
        // uses mStartDay.
        mUseCustomStartDay = true;
        mStartDay = startDay;
        // The calendar is rebuilt immediately with the new start day.
        setCalendarData(mCalendarView.getCurrentCalendar());
    }
}
