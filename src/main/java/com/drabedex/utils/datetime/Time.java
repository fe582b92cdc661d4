/*
 * Formats an hour and minute as text, either as a 24-hour "H:MM" or through AmPm as a 12-hour time
 * with an optional AM or PM name appended.
 */
package com.drabedex.utils.datetime;

import java.util.Calendar;

public class Time {

    public static String getTime(Calendar time, Boolean is24TimeMode, boolean addAmPm) {
        return getTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), is24TimeMode, addAmPm);
    }

    public static String getTime(int hour, int minute, Boolean is24TimeMode, boolean addAmPm) {
        String minT;
        // Only the minute is padded to two digits and the hour never is, so 9 and 5 in 24-hour
        // mode give "9:05". is24TimeMode is unboxed, so null throws NullPointerException.
        if (minute < 10)
            minT = "0" + minute;
        else
            minT = Integer.toString(minute);

        String time;
        if (is24TimeMode) {
            time = hour + ":" + minT;
        } else {
            AmPm ampm = AmPm.convert24TimeModeToAmPm(hour);
            String amPm;
            if (addAmPm) {
                if (ampm.isAm) {
                    amPm = " " + AmPm.getAmName();
                } else {
                    amPm = " " + AmPm.getPmName();
                }
            } else {
                amPm = "";
            }
            time = ampm.hour + ":" + minT + amPm;
        }
        return time;
    }
}
