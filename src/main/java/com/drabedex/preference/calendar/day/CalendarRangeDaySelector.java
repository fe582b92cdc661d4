/*
 * Tracks a run of selected days bounded by mSelectRangeMin and mSelectRangeMax, both day times in
 * milliseconds, where 0 in both means nothing is selected. CalendarDaySelector sends each tap to
 * setMinMaxSelectRange. That method drops days before the back-click limit, starts a new run on
 * the first tap, and otherwise dispatches by position: at or below the minimum, at or above the
 * maximum, or inside. Each change updates the view's selected-day set and the item's isSelected
 * flag, then redraws through markDaysOnCalendar.
 */
package com.drabedex.preference.calendar.day;

import android.util.Log;

import com.drabedex.preference.calendar.CalendarView;
import com.drabedex.preference.calendar.DayItemInfo;

public class CalendarRangeDaySelector {
	public CalendarDaySelector mCalendarDaySelector;
	public final static String TAG = CalendarDaySelector.TAG + "_Range";

	public long mSelectRangeMin;
	public long mSelectRangeMax;
	/**
	 * Largest allowed span between the bounds; zero makes CalendarDaySelector use single-day
	 * handling instead.
	 */
	public long mSelectRangeMillis;
	/**
	 * Number of days before today that may be tapped when passed days are allowed.
	 */
	public int mSelectRange;
	public boolean mAllowPassedDaysSelect =false;
	public CalendarView mCalendarView;

	public CalendarRangeDaySelector(CalendarDaySelector pCalendarDaySelector) {
		this.mCalendarDaySelector = pCalendarDaySelector;
		mCalendarView = pCalendarDaySelector.getCalendarView();
	}

	public boolean allowPassedDaysSelect() {
		return mAllowPassedDaysSelect;
	}

	/**
	 * Returns to the no-run state that setMinMaxSelectRange tests for.
	 */
	public void clearSelectRangeMinMax() {
		mSelectRangeMin = 0;
		mSelectRangeMax = 0;
	}

	public long getSelectRange() {
		return mSelectRange;
	}

	public long getSelectRangeMax() {
		return mSelectRangeMax;
	}

	public long getSelectRangeMillis() {
		return mSelectRangeMillis;
	}

	public long getSelectRangeMin() {
		return mSelectRangeMin;
	}

	/**
	 * The maximum grows only while the new day is less than mSelectRangeMillis after the minimum.
	 * For example, with the minimum at 0 and a span of 3 days, a tap exactly 3 days later is
	 * refused. An unselect tap only counts when it hits the current maximum.
	 */
	public final void handleMaximumSelection(DayItemInfo pDayItemInfo) {
		Log.d(TAG, "handleMaximumSelection: " + pDayItemInfo.toString(mCalendarView.getContext()));
		if (pDayItemInfo.isBeingSelected()) {
			if (mSelectRangeMin + mSelectRangeMillis > pDayItemInfo.getDayTime()) {
				setNewMaxSelectedItem(pDayItemInfo);
			}
		} else {
			// Matches exactly or one hour off in either direction, so a day time shifted by one
			// hour still counts.
			if (pDayItemInfo.getDayTime() == mSelectRangeMax
					|| pDayItemInfo.getDayTime() + 60 * 60 * 1000 == mSelectRangeMax
					|| pDayItemInfo.getDayTime() - 60 * 60 * 1000 == mSelectRangeMax) {
				unsetMaxSelectedItem(pDayItemInfo);
			}
		}
	}

	/**
	 * Mirror of handleMaximumSelection: the new minimum must be less than mSelectRangeMillis
	 * before the maximum.
	 */
	public final void handleMinimumSelection(DayItemInfo pDayItemInfo) {
		Log.d(TAG, "handleMinimumSelection: " + pDayItemInfo.toString(mCalendarView.getContext()));
		if (pDayItemInfo.isBeingSelected()) {
			if (mSelectRangeMax - mSelectRangeMillis < pDayItemInfo.getDayTime()) {
				setNewMinSelectedItem(pDayItemInfo);
			}
		} else {
			if (pDayItemInfo.getDayTime() == mSelectRangeMin
					|| pDayItemInfo.getDayTime() + 60 * 60 * 1000 == mSelectRangeMin
					|| pDayItemInfo.getDayTime() - 60 * 60 * 1000 == mSelectRangeMin) {
				unsetMinSelectedItem(pDayItemInfo);
			}
		}
	}

	public final void selectItemInRange(DayItemInfo pDayItemInfo) {
		Log.d(TAG, "selectItemInRange: " + pDayItemInfo.toString(mCalendarView.getContext()));
		mCalendarView.addSelectedDay(pDayItemInfo.getDayTime());
		pDayItemInfo.setIsSelected(true);
		mCalendarView.markDaysOnCalendar();
	}

	/**
	 * Because of the <= and >= tests, a tap on the only selected day (min equals max) goes to
	 * handleMinimumSelection.
	 */
	public void setMinMaxSelectRange(DayItemInfo pDayItemInfo) {
		if (pDayItemInfo.getDayTime() < mCalendarDaySelector.getAvailableBackClickRange()) {
			return;
		}
		// Both bounds at 0 means no run is active, so the tap starts one whatever isBeingSelected
		// says.
		if (mSelectRangeMin == 0 && mSelectRangeMax == 0) {
			setNewSelectedItem(pDayItemInfo);
			return;
		}

		if (pDayItemInfo.getDayTime() <= mSelectRangeMin) {
			handleMinimumSelection(pDayItemInfo);
		} else if (pDayItemInfo.getDayTime() >= mSelectRangeMax) {
			handleMaximumSelection(pDayItemInfo);
		} else if (pDayItemInfo.isBeingSelected()) {
			selectItemInRange(pDayItemInfo);
		} else {
			unselectItemInRange(pDayItemInfo);
		}

	}

	public final void setNewMaxSelectedItem(DayItemInfo pDayItemInfo) {
		Log.d(TAG, "setNewMaxSelectedItem: " + pDayItemInfo.toString(mCalendarView.getContext()));
		mSelectRangeMax = pDayItemInfo.getDayTime();
		mCalendarView.addSelectedDay(pDayItemInfo.getDayTime());
		pDayItemInfo.setIsSelected(true);
		mCalendarView.markDaysOnCalendar();
	}

	public final void setNewMinSelectedItem(DayItemInfo pDayItemInfo) {
		Log.d(TAG, "setNewMinSelectedItem: " + pDayItemInfo.toString(mCalendarView.getContext()));
		mCalendarView.addSelectedDay(pDayItemInfo.getDayTime());
		mSelectRangeMin = pDayItemInfo.getDayTime();

		pDayItemInfo.setIsSelected(true);
		mCalendarView.markDaysOnCalendar();
	}

	public final void setNewSelectedItem(DayItemInfo pDayItemInfo) {
		Log.d(TAG, "setNewSelectedItem: " + pDayItemInfo.toString(mCalendarView.getContext()));
		// A lone day is both bounds.
		mSelectRangeMin = mSelectRangeMax = pDayItemInfo.getDayTime();

		mCalendarView.addSelectedDay(pDayItemInfo.getDayTime());
		pDayItemInfo.setIsSelected(true);
		mCalendarView.markDaysOnCalendar();
	}

	public void setSelectRangeMax(long pSelectRangeMax) {
		mSelectRangeMax = pSelectRangeMax;
	}

	public void setSelectRangeMin(long pSelectRangeMin) {
		mSelectRangeMin = pSelectRangeMin;
	}

	/**
	 * When exactly one day is selected, the bounds reset to 0 before it is removed, which ends the
	 * run. Removal is skipped when nothing is selected, but the item flag is still cleared.
	 */
	public final void unselectItemInRange(DayItemInfo pDayItemInfo) {
		Log.d(TAG, "unselectItemInRange: " + pDayItemInfo.toString(mCalendarView.getContext()));
		if (mCalendarView.getSelectedDays().length > 0) {
			if (mCalendarView.getSelectedDays().length == 1) {
				mSelectRangeMin = 0;
				mSelectRangeMax = 0;
			}
			mCalendarView.removeSelectedDay(pDayItemInfo.getDayTime());
		}

		pDayItemInfo.setIsSelected(false);
		mCalendarView.markDaysOnCalendar();
	}

	public final void unsetMaxSelectedItem(DayItemInfo pDayItemInfo) {
		Log.d(TAG, "unsetMaxSelectedItem: " + pDayItemInfo.toString(mCalendarView.getContext()));
		unsetMinMaxSelectedItem(pDayItemInfo, false);
	}

	/**
	 * Drops the first or last entry of the view's selected-day list, rather than the tapped time,
	 * and makes the new first or last entry the bound, treating the list order as ascending. With
	 * a single entry, the run ends and both bounds return to 0.
	 */
	public final void unsetMinMaxSelectedItem(DayItemInfo pDayItemInfo, boolean pIsMin) {
		Log.d(TAG, "unsetMinMaxSelectedItem: " + pDayItemInfo.toString(mCalendarView.getContext()));
		if (mCalendarView.getSelectedDaysList().size() == 1) {
			mCalendarView.removeSelectedDay(mCalendarView.getSelectedDaysList().get(0));
			mSelectRangeMin = 0;
			mSelectRangeMax = 0;
		} else if (mCalendarView.getSelectedDaysList().size() > 0) {
			if (pIsMin) {
				mCalendarView.removeSelectedDay(mCalendarView.getSelectedDaysList().get(0));
				mSelectRangeMin = mCalendarView.getSelectedDaysList().get(0);
			} else {
				mCalendarView.removeSelectedDay(mCalendarView.getSelectedDaysList().get(
						mCalendarView.getSelectedDaysList().size() - 1));
				mSelectRangeMax = mCalendarView.getSelectedDaysList().get(
						mCalendarView.getSelectedDaysList().size() - 1);
			}
		}
		pDayItemInfo.setIsSelected(false);
		mCalendarView.markDaysOnCalendar();
	}

	public final void unsetMinSelectedItem(DayItemInfo pDayItemInfo) {
		Log.d(TAG, "unsetMinSelectedItem: " + pDayItemInfo.toString(mCalendarView.getContext()));
		unsetMinMaxSelectedItem(pDayItemInfo, true);
	}
}
