/*
 * Decides whether a day repeats the start day's day-of-month every N months. isDayRepeated first
 * asks isMonthRepeated whether the day's month lies on the cycle. It then compares the
 * day-of-month, falling back to the month's last day when the start day-of-month is larger. The
 * start millis and day-of-month are fixed once in the constructor, after levelCalendar.
 */
package com.drabedex.preference.calendar.day.repeated;

import java.util.Calendar;

public class MonthlyRepeatedDay implements RepeatedDay {

    public int mMonthsToRepeat, mDayInMonth;
    public long mStartDayMillis;

    public MonthlyRepeatedDay(long dayMillis, int monthsToRepeat) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayMillis);
        com.drabedex.utils.datetime.Calendar.levelCalendar(c);
        mMonthsToRepeat = monthsToRepeat;
        mStartDayMillis = c.getTimeInMillis();
        // Day-of-month of the start, e.g. 31 for a January 31 start, compared with each candidate
        // day.
        mDayInMonth = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Checks whether the given day is a monthly repetition of the start day.
     * When the start day does not exist in a month, the last day of that month is used.
     * @param dayMillis
     * @return
     */
    @Override
    public RepeatedResult isDayRepeated(long dayMillis) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayMillis);
        RepeatedResult result = new RepeatedResult();

        boolean isRepeated = isMonthRepeated(dayMillis);
        if (isRepeated) {
            // Example: start January 31, candidate February 28 in a non-leap year; 31 exceeds that
            // month's maximum of 28 and the candidate is the 28th, so it counts as repeated.
            if (dayMillis >= mStartDayMillis && mDayInMonth > c.getActualMaximum(Calendar.DAY_OF_MONTH) && c.get(Calendar.DAY_OF_MONTH) == c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                result.isRepeated = true;
            } else {
                result.isRepeated = dayMillis >= mStartDayMillis && c.get(Calendar.DAY_OF_MONTH) == mDayInMonth;
            }
        } else {
            result.isRepeated = false;
        }

        result.isTheSameDay = isSameDay(dayMillis);
        // Strictly later than the start, while isRepeated above accepts the start itself through
        // >=.
        result.isAfterMainRepeatedDay = dayMillis > mStartDayMillis;

        return result;
    }

    /**
     * Walks forward from the start month in steps of mMonthsToRepeat until it reaches the target
     * month and year or passes dayMillis. A period of 1 skips the walk because every month
     * matches.
     */
    public final boolean isMonthRepeated(long dayMillis) {
        if (mMonthsToRepeat == 1) {
            return true;
        }

        // current day
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayMillis);
        int targetYear = c.get(Calendar.YEAR);
        int targetMonth = c.get(Calendar.MONTH);

        // start day
        c.setTimeInMillis(mStartDayMillis);
        int startYear = c.get(Calendar.YEAR);
        // The start month always matches, even for a target day earlier in that month.
        if (c.get(Calendar.MONTH) == targetMonth && startYear == targetYear) {
            return true;
        }

        while (true) {
            c.add(Calendar.MONTH, mMonthsToRepeat);
            int yearNow = c.get(Calendar.YEAR);
            if (c.get(Calendar.MONTH) == targetMonth && yearNow == targetYear) {
                return true;
            }
            // Example: start March 15, period 2, target April 20; one step gives May 15, which is
            // not April and is past April 20, so false.
            if (c.getTimeInMillis() >= dayMillis) return false;
        }
    }

    /**
     * Same tolerance as the cyclic rule: equal to the start or exactly 3600000 ms off.
     */
    public boolean isSameDay(long dayToFillMillis) {
        return mStartDayMillis == dayToFillMillis
                || mStartDayMillis + 3600000L == dayToFillMillis
                || mStartDayMillis - 3600000L == dayToFillMillis;
    }
}
