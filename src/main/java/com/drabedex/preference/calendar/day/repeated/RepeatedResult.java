/*
 * Plain holder of three flags; all stay false until a rule sets them.
 */
package com.drabedex.preference.calendar.day.repeated;

public class RepeatedResult {
    public boolean isRepeated;
    public boolean isTheSameDay;
    public boolean isAfterMainRepeatedDay;
}
