/*
 * Decides whether a day falls on a fixed cycle of whole days counted from a stored start day, and
 * reports the answer as a RepeatedResult. The constructor stores the start day after passing it
 * through levelCalendar. isDayRepeated then compares later days with it in milliseconds, treating
 * a difference of exactly one hour as the same day.
 */
package com.drabedex.preference.calendar.day.repeated;

import java.util.Calendar;

public class CyclicRepeatedDay implements RepeatedDay {

    public int mDaysToRepeat;
    public long mStartDayMillis, mDaysToRepeatMillis;

    public CyclicRepeatedDay(long dayMillis, int daysToRepeat) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayMillis);
        com.drabedex.utils.datetime.Calendar.levelCalendar(c);
        // Period in milliseconds, e.g. 7 days gives 604800000; the long literal makes the product
        // long so large periods do not overflow int.
        mDaysToRepeatMillis = daysToRepeat * 86400000L;
        mDaysToRepeat = daysToRepeat;
        mStartDayMillis = c.getTimeInMillis();
        c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public RepeatedResult isDayRepeated(long dayMillis) {
        RepeatedResult result = new RepeatedResult();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mStartDayMillis);

        c.setTimeInMillis(dayMillis);

        boolean dayIsTheSame = isSameDay(dayMillis);
        result.isTheSameDay = dayIsTheSame;

        // A zero period means no cycle, so only the start day itself counts as repeated.
        if (mDaysToRepeat == 0 || dayIsTheSame) {
            result.isRepeated = result.isTheSameDay;
            result.isAfterMainRepeatedDay = false;
        } else {
            // repeated when the distance from the start day is a multiple of the period,
            // allowing a one-hour daylight saving shift
            boolean isRepeated = false;
            // In this branch a day at or before the start is not repeated. Example: with a 2-day
            // period, a day 4 days and one hour after the start leaves remainder 0 once 3600000 is
            // subtracted.
            if (dayMillis > mStartDayMillis) {
                if ((dayMillis - mStartDayMillis) % mDaysToRepeatMillis == 0) {
                    isRepeated = true;
                } else if ((dayMillis - mStartDayMillis - 3600000L) % mDaysToRepeatMillis == 0) {
                    isRepeated = true;
                } else if ((dayMillis - mStartDayMillis + 3600000L) % mDaysToRepeatMillis == 0) {
                    isRepeated = true;
                }
            }

            result.isRepeated = isRepeated;
            result.isAfterMainRepeatedDay = dayMillis > mStartDayMillis;
        }
        return result;
    }

    /**
     * True only for the exact start millis or a value exactly one hour either side; any other
     * offset within the same calendar day returns false.
     */
    public boolean isSameDay(long dayToFillMillis) {
        return mStartDayMillis == dayToFillMillis
                || mStartDayMillis + 3600000L == dayToFillMillis
                || mStartDayMillis - 3600000L == dayToFillMillis;
    }
}
