/*
 * Tests whether a time falls on dayOfMonth, in months spaced monthInterval apart from startTime's
 * month, and not before startTime. For an interval other than 1, it walks forward from the start
 * month. Then it compares the day, letting a short month's last day stand in for a larger
 * dayOfMonth. boundary marks startTime or one hour off it, separately from matched.
 */
package recurrence;

import java.util.Calendar;

public final class MonthlyRecurrence implements Recurrence
{
    public long startTime;
    public int monthInterval;
    public int dayOfMonth;

    @Override
    public final MatchResult matches(long myTime)
    {
        Calendar calendarTime;
        calendarTime = Calendar.getInstance();
        calendarTime.setTimeInMillis(myTime);
        MatchResult result = new MatchResult();
        long date_timestamp = startTime;
        int interval = monthInterval;
        boolean monthMatches = true;

        // With an interval of 1, every month qualifies and the walk is skipped.
        if (interval != 1)
        {
            Calendar monthCal = Calendar.getInstance();
            monthCal.setTimeInMillis(myTime);
            int year = monthCal.get(Calendar.YEAR);
            int month = monthCal.get(Calendar.MONTH);
            monthCal.setTimeInMillis(date_timestamp);
            int startYear = monthCal.get(Calendar.YEAR);
            if (monthCal.get(Calendar.MONTH) != month || startYear != year)
            {
                // step on from the start month by the interval until the month of myTime is hit or passed
                monthMatches = false;
                // Only month and year are compared, so the day and time carried along do not
                // matter. Example: start in January, interval 3, time in July goes April, July and
                // matches. A time in June stops after July without a match.
                do
                {
                    monthCal.add(Calendar.MONTH, interval);
                    int dateYear = monthCal.get(Calendar.YEAR);
                    if (monthCal.get(Calendar.MONTH) == month && dateYear == year)
                    {
                        monthMatches = true;
                        break;
                    }
                }
                while (monthCal.getTimeInMillis() < myTime);
            }
        }

        if (!monthMatches)
        {
            result.matched = false;
        }
        else
        {
            int day = dayOfMonth;
            // a day beyond the end of a shorter month matches on that month's last day
            if (myTime >= date_timestamp && day > calendarTime.getActualMaximum(Calendar.DAY_OF_MONTH)
                    && calendarTime.get(Calendar.DAY_OF_MONTH) == calendarTime.getActualMaximum(Calendar.DAY_OF_MONTH))
            {
                result.matched = true;
            }
            else
            {
                // Any time before startTime fails here, even on the right day.
                result.matched = myTime >= date_timestamp && calendarTime.get(Calendar.DAY_OF_MONTH) == day;
            }
        }

        result.boundary = date_timestamp == myTime || date_timestamp + 3600000L == myTime
                || date_timestamp - 3600000L == myTime;
        return result;
    }
}
