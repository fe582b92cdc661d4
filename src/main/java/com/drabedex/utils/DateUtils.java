/*
 * Compares two epoch-millisecond instants by calendar day in the default time zone, ignoring the
 * time of day.
 */
package com.drabedex.utils;

import java.util.Calendar;

public class DateUtils {
    /**
     * Returns 0 if two objects refers to same day.
     */
    public static int compareDateOnly(long date1, long date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(date1);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(date2);

        // Year, then month, then day decide the result, and its sign gives the order; e.g. 15
        // March against 2 March of the same year returns 13.
        if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) {
            return c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        } else if (c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)) {
            return c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
        } else {
            return c1.get(Calendar.DAY_OF_MONTH) - c2.get(Calendar.DAY_OF_MONTH);
        }
    }
}
