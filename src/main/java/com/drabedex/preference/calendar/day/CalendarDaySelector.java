/*
 * Routes each day tap to one of two selectors that share this object's CalendarView. Range
 * handling is used when the range selector has a non-zero millisecond span, and single-day
 * handling otherwise. It also computes the earliest day time a range tap may use, starting from
 * the current time after levelCalendar adjusts it.
 */
package com.drabedex.preference.calendar.day;

import com.drabedex.preference.calendar.CalendarView;
import com.drabedex.preference.calendar.DayItemInfo;

import java.util.Calendar;

public class CalendarDaySelector {
	public final static String TAG = CalendarView.TAG + "_CalDaySel";

	public CalendarView mCalendarView;
	public CalendarSingleDaySelector mSingleDaySelector;
	public CalendarRangeDaySelector mRangeDaySelector;

	public CalendarDaySelector(CalendarView pCalendarView) {
		this.mCalendarView = pCalendarView;

		// Both sub-selectors read the view back from this object in their constructors, so
		// mCalendarView must be assigned first.
		mSingleDaySelector = new CalendarSingleDaySelector(this);
		mRangeDaySelector = new CalendarRangeDaySelector(this);

	}

	/**
	 * With passed days allowed, the limit reaches back mSelectRange days plus one hour. For
	 * example, a range of 2 gives 2*86,400,000 + 3,600,000 = 176,400,000 ms before the levelled
	 * time.
	 */
	public long getAvailableBackClickRange() {
		Calendar calendar = Calendar.getInstance();
		com.drabedex.utils.datetime.Calendar.levelCalendar(calendar);

		if (mRangeDaySelector.allowPassedDaysSelect()) {
			return calendar.getTimeInMillis() - (mRangeDaySelector.getSelectRange() * 24 * 60 * 60 * 1000 + 60 * 60 * 1000);
		}

		// subtracted one hour of tolerance
		return calendar.getTimeInMillis() - 60 * 60 * 1000;
	}

	public CalendarRangeDaySelector getCalendarRangeDaySelector() {
		return mRangeDaySelector;
	}

	public CalendarView getCalendarView() {
		return mCalendarView;
	}

	public void selectDay(DayItemInfo pDayItemInfo) {
		// A non-zero span switches taps to range handling.
		if(mRangeDaySelector.getSelectRangeMillis() != 0){
			mRangeDaySelector.setMinMaxSelectRange(pDayItemInfo);
		} else{
			mSingleDaySelector.selectSingleDay(pDayItemInfo);
		}

	}
}
