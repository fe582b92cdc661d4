/*
 * Base for checks that decide, per Calendar day, whether painters make it selectable.
 */
package com.drabedex.preference.calendar.day.selectable;

import android.content.Context;

import java.util.Calendar;

public abstract class SelectableDay {
    public abstract boolean isDaySelectable(Calendar calendar, boolean useUsCalendarStyle, Context context);
}
