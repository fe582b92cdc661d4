/*
 * Handles taps when no range span is set. Each tap adds or removes just that day in the
 * CalendarView's selected set, following the item's isBeingSelected flag, sets isSelected to
 * match, and redraws the calendar. No bounds are kept and no back-click limit is checked.
 */
package com.drabedex.preference.calendar.day;

import android.util.Log;

import com.drabedex.preference.calendar.CalendarView;
import com.drabedex.preference.calendar.DayItemInfo;

public class CalendarSingleDaySelector {
	public final static String TAG = CalendarDaySelector.TAG + "_Single";
	public CalendarDaySelector mCalendarDaySelector;
	public CalendarView mCalendarView;

	public CalendarSingleDaySelector(CalendarDaySelector pCalendarDaySelector) {
		this.mCalendarDaySelector = pCalendarDaySelector;
		mCalendarView = mCalendarDaySelector.getCalendarView();
	}

	public final void selectItem(DayItemInfo pDayItemInfo) {
		Log.d(TAG,
				"selectItem: " + pDayItemInfo.toString(mCalendarDaySelector.getCalendarView().getContext()));
		mCalendarView.addSelectedDay(pDayItemInfo.getDayTime());
		pDayItemInfo.setIsSelected(true);
		mCalendarView.markDaysOnCalendar();
	}

	/**
	 * isBeingSelected carries the requested state; the item's current isSelected flag is not
	 * consulted.
	 */
	public void selectSingleDay(DayItemInfo pDayItemInfo) {
		if (pDayItemInfo.isBeingSelected()) {
			selectItem(pDayItemInfo);
		} else {
			unselectSingleDay(pDayItemInfo);
		}
	}

	public final void unselectSingleDay(DayItemInfo pDayItemInfo) {
		Log.d(TAG,
				"unselectItem: " + pDayItemInfo.toString(mCalendarDaySelector.getCalendarView().getContext()));
		mCalendarView.removeSelectedDay(pDayItemInfo.getDayTime());
		pDayItemInfo.setIsSelected(false);
		mCalendarView.markDaysOnCalendar();
	}
}
