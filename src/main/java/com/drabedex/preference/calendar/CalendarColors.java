/*
 * Holds the text colors used to paint calendar day cells and week day names, each resolved once
 * from a resource id to a color int. One constructor reads fixed library color resources; the
 * other reads the resource ids supplied by a CalendarPreferenceStyle, so a style can recolor all
 * seven fields.
 */
package com.drabedex.preference.calendar;

import android.content.Context;

import com.drabedex.preference.R;
import com.drabedex.style.preference.CalendarPreferenceStyle;

public class CalendarColors {

    /**
     * Color that is used for text
     */
    public int baseColor;
    /**
     * Per-state day colors; the fields are public and can be changed after construction.
     */
    public int todayColor;
    public int otherMonthColor;
    public int passedDaysColor;
    public int selectedDayColor;
    public int repeatedDayColor;
    public int weekDayNameColor;

    public CalendarColors(Context context) {
        baseColor        = context.getResources().getColor(R.color.cxCalendar_normalyDay);
        todayColor       = context.getResources().getColor(R.color.cxCalendar_todayDay);
        otherMonthColor  = context.getResources().getColor(R.color.cxCalendar_otherDay);
        passedDaysColor  = context.getResources().getColor(R.color.cxCalendar_passedDay);
        selectedDayColor = context.getResources().getColor(R.color.cxCalendar_selectedDay);
        repeatedDayColor = context.getResources().getColor(R.color.cxCalendar_repeatedDay);
        weekDayNameColor = context.getResources().getColor(R.color.cxCalendar_weekDayName);
    }


    /**
     * Styled variant: each id comes from a style getter, so the style must return valid color
     * resource ids or Resources.getColor throws.
     */
    public CalendarColors(CalendarPreferenceStyle mainStyle, Context context){
        baseColor        = context.getResources().getColor(mainStyle.getNormalDayTextColorResId());
        todayColor       = context.getResources().getColor(mainStyle.getTodayDayTextColorResId());
        otherMonthColor  = context.getResources().getColor(mainStyle.getOtherMonthDayTextColorResId());
        passedDaysColor  = context.getResources().getColor(mainStyle.getPassedDayTextColorResId());
        selectedDayColor = context.getResources().getColor(mainStyle.getSelectedDayTextColorResId());
        repeatedDayColor = context.getResources().getColor(mainStyle.getRepeatedDayTextColorResId());
        weekDayNameColor = context.getResources().getColor(mainStyle.getWeekDayNameTextColorResId());
    }
}
