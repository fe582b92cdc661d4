/*
 * Checked exception whose message carries the day number that had no matching calendar day.
 */
package com.drabedex.preference.calendar;

public class NoCalendarDayException extends Exception {
    public NoCalendarDayException(int pDay) {
        super("There is no current calendar day: " + pDay);
    }
}
