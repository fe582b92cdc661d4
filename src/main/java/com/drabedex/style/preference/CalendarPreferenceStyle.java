/*
 * Declares getters for integer color resource IDs used to color calendar day numbers by state and
 * weekday names.
 */
package com.drabedex.style.preference;

public interface CalendarPreferenceStyle {
    int getTodayDayTextColorResId();
    int getRepeatedDayTextColorResId();
    int getSelectedDayTextColorResId();
    int getNormalDayTextColorResId();
    int getOtherMonthDayTextColorResId();
    int getPassedDayTextColorResId();
    int getWeekDayNameTextColorResId();
}
