/*
 * Names fixed look-back periods and turns each one into a start Date by subtracting it from the
 * current time with Calendar arithmetic. ALL means no lower bound and gives null, so callers must
 * treat a null start as unbounded.
 */
package com.drabedex.body.core.data.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public enum DateRange implements Serializable
{
    DAY, WEEK, MONTH, QUARTER, HALF_YEAR, YEAR, ALL;

    /**
     * Returns the moment the given range begins, counted back from now, or null for ALL.
     */
    public static Date getDateFromToday(DateRange dateRange)
    {
        if(dateRange != DateRange.ALL)
        {
            Calendar calendar = Calendar.getInstance();

            switch(dateRange)
            {
                // Calendar.add rolls across month and year boundaries, so on 1 March DAY gives the
                // last day of February, at the current time of day.
                case DAY: calendar.add(Calendar.DAY_OF_MONTH, -1)  ; break;
                case WEEK: calendar.add(Calendar.DAY_OF_MONTH, -7); break;
                case MONTH: calendar.add(Calendar.MONTH, -1)      ; break;
                case QUARTER: calendar.add(Calendar.MONTH, -3)     ; break;
                case HALF_YEAR: calendar.add(Calendar.MONTH, -6)   ; break;
                case YEAR: calendar.add(Calendar.YEAR, -1)        ; break;
            }

            return calendar.getTime();
        }

        return null;
    }
}
