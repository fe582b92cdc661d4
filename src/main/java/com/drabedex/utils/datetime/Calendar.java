/*
 * Formats a java.util.Calendar as a short date string; this class shares its name with
 * java.util.Calendar, hence the full name in the parameter.
 */
package com.drabedex.utils.datetime;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * Date helpers on top of java.util.Calendar.
 */
public class Calendar
{
    /**
     * The date in the device's short date format.
     */
    public static String getFormattedDate(java.util.Calendar calendar, Context context)
    {
        return DateFormat.getDateFormat(context).format(calendar.getTime());
    }
}
