/*
 * Holds the mutable state of one calendar cell: either an empty placeholder or a day with its
 * day-of-month number and a time in milliseconds. The day selectors read isBeingSelected as the
 * requested state and write isSelected, so both flags live on the same shared object.
 */
package com.drabedex.preference.calendar;

import android.content.Context;

import com.drabedex.utils.datetime.Calendar;

public class DayItemInfo {
    public boolean mIsEmpty;

    /**
     * Placeholder constructor; the day fields keep their zero defaults and mIsCurrentMonth stays
     * false.
     */
    public DayItemInfo(boolean mIsEmpty) {
        this.mIsEmpty = mIsEmpty;
    }

    public int mDayInMonth;
    public long mDayTime;
    public boolean mIsCurrentMonth;
    public boolean mIsSelected;
    public boolean mIsBeingSelected;

    /**
     * Day constructor; mIsEmpty stays false and mIsCurrentMonth starts true.
     */
    public DayItemInfo(int mDayInMonth, long mDayTime) {
        mIsCurrentMonth = true;
        this.mDayInMonth = mDayInMonth;
        this.mDayTime = mDayTime;
    }

    public static DayItemInfo getEmpty() {
        return new DayItemInfo(true);
    }

    public int getDayInMonth() {
        return mDayInMonth;
    }

    public long getDayTime() {
        return mDayTime;
    }

    public boolean isBeingSelected() {
        return mIsBeingSelected;
    }

    public boolean isCurrentMonth() {
        return mIsCurrentMonth;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsBeingSelected(boolean mIsBeingSelected) {
        this.mIsBeingSelected = mIsBeingSelected;
    }

    public void setIsCurrentMonth(boolean mIsCurrentMonth) {
        this.mIsCurrentMonth = mIsCurrentMonth;
    }

    public void setIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    /**
     * Used by the selectors' log lines: the formatted date followed by the raw millisecond value.
     */
    public String toString(Context context){
        return Calendar.getFormattedDate(mDayTime, context) + ": " + mDayTime;
    }
}
