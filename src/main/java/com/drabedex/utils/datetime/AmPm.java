/*
 * Converts an hour in 24-hour form into the 12-hour hour and the half of the day, and gives the
 * default locale's names for the two halves.
 */
package com.drabedex.utils.datetime;

import java.text.DateFormatSymbols;

/**
 * An hour of the day in 12-hour form: the hour 1..12 and whether it is before noon.
 */
public class AmPm {
    public boolean isAm;
    public int     hour;

    public AmPm(boolean isAm, int hour) {
        this.isAm = isAm;
        this.hour = hour;
    }

    /**
     * 0 gives 12 am, 12 gives 12 pm and 13 gives 1 pm.
     */
    public static AmPm convert24TimeModeToAmPm(int hour24) {
        boolean isAm = hour24 < 12;
        // Values outside 0..23 are not checked, e.g. 25 gives pm with hour 1.
        int hour = hour24 % 12;
        if (hour == 0)
            hour = 12;
        return new AmPm(isAm, hour);
    }

    /**
     * The names come from the default locale; index 0 is AM and index 1 is PM.
     */
    public static String getAmName() {
        // A new DateFormatSymbols on each call, so a change of the default locale is picked up.
        return new DateFormatSymbols().getAmPmStrings()[0];
    }

    public static String getPmName() {
        return new DateFormatSymbols().getAmPmStrings()[1];
    }
}
