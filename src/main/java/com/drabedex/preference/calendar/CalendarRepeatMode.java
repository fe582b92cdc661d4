/*
 * Three repeat modes, declared as plain enum constants with no data or behaviour.
 */
package com.drabedex.preference.calendar;

public enum CalendarRepeatMode {
    CYCLIC,
    MONTHLY,
    DAY_OF_WEEK_IN_MONTH;
}
