/*
 * Contract for rules that classify a millisecond day against a repeating schedule.
 */
package com.drabedex.preference.calendar.day.repeated;

public interface RepeatedDay {
    RepeatedResult isDayRepeated(long dayInMillis);
}
