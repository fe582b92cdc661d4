/*
 * Draws a month calendar from an inflated layout, with back and forward buttons that move the
 * shared currentCalendar by one month and ask the CalendarConfig to refill the day grid. Selected
 * days are kept as millisecond stamps in selectedDays, and each newly selected day also adds a
 * Recurrence to repeatedDays according to repeatMode. Day cells are TextViews held in two arrays,
 * one for the shown month and one for adjacent-month cells, indexed by day minus one and tagged
 * with DayTag objects. refreshDays restyles every cell and then repaints the selection, so
 * setSelectedDays and setStartDay both end with the marks redrawn.
 */
package com.drabedex.preference.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.activity.w_2;

import app.calendar.grid.AdjacentMonthBinder;
import app.calendar.grid.CurrentMonthBinder;
import app.calendar.grid.RepeatedDayStyler;

import app.view.AdFactory;

import com.drabedex.preference.ColorRes;
import com.drabedex.preference.IdRes;
import com.drabedex.preference.LayoutRes;

import calendarmodel.CalendarColors;
import calendarmodel.CalendarConfig;
import calendarmodel.DayTag;
import calendarmodel.InvalidDayException;
import calendarmodel.RepeatMode;

import selection.SelectionHelper;
import selection.SelectionRange;
import selection.SelectionState;

import selectable.SelectableDay;

import theme.ColorScheme;

import recurrence.IntervalRecurrence;
import recurrence.MonthlyRecurrence;
import recurrence.Recurrence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarView extends LinearLayout
{
	/**
	 * Shared and changed by the month buttons; after construction it points at day 1 of the
	 * displayed month.
	 */
	public final Calendar currentCalendar;
	public CalendarColors calendarColors;
	public final CurrentMonthBinder currentMonthDayPainter;
	public final AdjacentMonthBinder otherMonthDayPainter;
	public final CalendarConfig monthRenderer;
	/**
	 * Raw list of Long millisecond stamps; getSelectedDays and getSelectedDaysList sort it in
	 * place.
	 */
	public final ArrayList selectedDays;
	public final ArrayList repeatedDays;
	public CalendarColors getCalendarColors() { return calendarColors; }
	public final SelectionHelper selectionHelper;

	public final RepeatMode repeatMode;


	/**
	 * ms is passed as a long, so remove boxes it to Long and removes by value (first equal entry),
	 * never by index. The stamp and the stamps one hour either side are all cleared.
	 */
	public final void deselectDay(long ms)
	{
		selectedDays.remove(ms);
		selectedDays.remove(ms + 3600000);
		selectedDays.remove(ms - 3600000);
		long dayCandidates[] = new long[3];
		dayCandidates[0] = ms;
		dayCandidates[1] = ms + 3600000;
		dayCandidates[2] = ms - 3600000;
		// Walks backwards so removing index i does not shift entries not yet visited. A recurrence
		// is dropped as soon as any of the three candidate stamps matches it.
		for(int i = repeatedDays.size() - 1; i >= 0; i--)
		{
			int j = 0;
			do
			{
				if(j >= 3)
					break;
				if(((Recurrence)repeatedDays.get(i)).matches(dayCandidates[j]).matched)
				{
					repeatedDays.remove(i);
					break;
				}
				j++;
			} while(true);
		}

	}

	public int displayedMonth;
	public int displayedYear;
	public final int initialYear;
	public final int initialMonth;
	public TextView calendarDays[];
	public TextView previousCalendarDays[];

	public final AdFactory dayMarker;
	public final RepeatedDayStyler dayUpdater;

	/**
	 * Cells are looked up by day minus one, so getCurrentDayView needs this array set before it is
	 * called.
	 */
	public void setCalendarDays(TextView textviews[])
	{
		calendarDays = textviews;
	}

	public void setPreviousCalendarDays(TextView textViews[])
	{
		previousCalendarDays = textViews;
	}

	/**
	 * Accepts 1 up to the actual length of currentCalendar's month; for a 28-day February, day 30
	 * throws. An empty array slot also throws instead of returning null.
	 */
	public final TextView getCurrentDayView(int day) throws InvalidDayException
	{
		Calendar calendar = currentCalendar;
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if(day <= 0 || day > maxDays)
		{
			throw new InvalidDayException(day);
		}
		TextView textView = calendarDays[day - 1];
		if(textView == null) {
			throw new InvalidDayException(day);
		} else {
			return textView;
		}
	}

	/**
	 * Bounds against getMaximum, which is the largest possible month length, not the current
	 * month's, so day 31 passes the check here and is then judged by the array slot.
	 */
	public final TextView getPreviousDayView(int day) throws InvalidDayException
	{
		Calendar calendar = currentCalendar;
		int maxDays = calendar.getMaximum(Calendar.DAY_OF_MONTH);
		if(day <= 0 || day > maxDays)
		{
			throw new InvalidDayException(day);
		}
		TextView textView = previousCalendarDays[day - 1];
		if(textView == null) {
			throw new InvalidDayException(day);
		} else {
			return textView;
		}
	}


	/**
	 * Never returns null: an invalid day or an untagged cell both yield a DayTag with isEmpty set,
	 * so callers only need to test isEmpty.
	 */
	public final DayTag getDayTag(int day, boolean isCurrentMonth)
	{
		TextView textView = null;
		try
		{
			if(isCurrentMonth)
			{
				textView = getCurrentDayView(day);
			} else {
				textView = getPreviousDayView(day);
			}
		}
		catch(InvalidDayException invalidDayException) {
			DayTag dayTag = new DayTag();
			dayTag.isEmpty = true;
			return dayTag;
		}
		DayTag dayTag;
		Object obj = textView.getTag();
		if(obj != null) {
			dayTag = (DayTag)obj;
		} else {
			dayTag = new DayTag();
			dayTag.isEmpty = true;
		}
		return dayTag;
	}

	public final void markSelectedDays()
	{
		int i = 0;
		while (true)
		{
			if (i >= selectedDays.size())
			{
				break;
			}

			// Only stamps that dayMarker accepts are painted; the others stay in selectedDays
			// untouched.
			if (dayMarker.isMarked((Long) selectedDays.get(i)))
			{
				long l = (Long) selectedDays.get(i);
				int n = calendarColors.selectedDay;
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(l);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				// The stamp's month decides which cell array is searched: the shown month's grid
				// or the adjacent-month grid.
				boolean isCurrentMonth = ((CalendarView) dayMarker.target).displayedMonth == cal.get(Calendar.MONTH);
				DayTag dayTag = ((CalendarView) dayMarker.target).getDayTag(day, isCurrentMonth);
				// The exact-time check keeps a stamp from painting a cell that has the same day
				// number but a different date.
				if (!dayTag.isEmpty && dayTag.timeInMillis == l)
				{
					dayTag.currentMonth = isCurrentMonth;
					dayTag.repeated = false;
					dayTag.selected = true;
					try
					{
						CalendarView owner = (CalendarView) dayMarker.target;
						if (dayTag.isEmpty)
						{
							throw new InvalidDayException(0);
						}
						boolean inCurrentMonth = dayTag.currentMonth;
						int dayNumber = dayTag.day;
						AdFactory.paintDay(inCurrentMonth ? owner.getCurrentDayView(dayNumber) : owner.getPreviousDayView(dayNumber), true, n);
					}
					catch (InvalidDayException invalidDayException) {}
				}
			}
			i++;
		}
	}

	/**
	 * Loops to the largest possible month length, and each missing cell comes back as an empty tag
	 * from getDayTag. Selection is painted last so it lands after the repeat styling on the same
	 * cells.
	 */
	public final void refreshDays()
	{
		int days = currentCalendar.getMaximum(Calendar.DAY_OF_MONTH);
		long today = selectionHelper.getToday();
		for(int i = 1; i <= days; i++)
		{
			DayTag dWR1 = getDayTag(i, true);
			DayTag dWR2 = getDayTag(i, false);
			dayUpdater.applyRepeatStyle(dWR1, today);
			dayUpdater.applyRepeatStyle(dWR2, today);
		}
		markSelectedDays();

	}

	/**
	 * A duplicate stamp is ignored, so no second Recurrence is created for it.
	 */
	public final void selectDay(long ts)
	{
		if(!selectedDays.contains(Long.valueOf(ts)))
		{
			selectedDays.add(Long.valueOf(ts));
			addRepeatedDays(new long[]{
					ts
			});
		}
	}

	/**
	 * Each stamp becomes one Recurrence: CYCLIC builds an IntervalRecurrence from the adjusted
	 * start time, and MONTHLY also records the day of month. Any other mode adds nothing.
	 */
	public final void addRepeatedDays(long days[])
	{
		if(repeatMode == RepeatMode.CYCLIC)
		{
			for(int i = 0; i < days.length; i++)
			{
				IntervalRecurrence intervalRecurrence = new IntervalRecurrence();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(days[i]);
				w_2.p(c);

				intervalRecurrence.intervalMillis = (long)86400000 * 0;
				int mode = 0;
				intervalRecurrence.mode = mode;
				intervalRecurrence.startTime = c.getTimeInMillis();
				c.get(Calendar.DAY_OF_MONTH);
				repeatedDays.add(intervalRecurrence);
			}


		} else
		if(repeatMode == RepeatMode.MONTHLY)
		{
			for(int i = 0; i < days.length; i++)
			{
				MonthlyRecurrence monthlyRecurrence = new MonthlyRecurrence();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(days[i]);

				w_2.p(c);
				monthlyRecurrence.monthInterval = 0;
				monthlyRecurrence.startTime = c.getTimeInMillis();
				monthlyRecurrence.dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
				repeatedDays.add(monthlyRecurrence);

			}

		}
	}

	/**
	 * Resolves the theme's colour resource ids through the context, replaces calendarColors,
	 * recolours the title with the normal-day colour, and then calls resetDays on the config.
	 */
	public void setColors(ColorScheme theme)
	{
		Context ctx = getContext();
		CalendarColors calendarColors = new CalendarColors();
		calendarColors.normalDay = ctx.getResources().getColor(theme.normalDay());
		calendarColors.todayDay = ctx.getResources().getColor(theme.todayDay());
		calendarColors.otherDay = ctx.getResources().getColor(theme.otherDay());
		calendarColors.passedDay = ctx.getResources().getColor(theme.passedDay());
		calendarColors.selectedDay = ctx.getResources().getColor(theme.selectedDay());
		calendarColors.repeatedDay = ctx.getResources().getColor(theme.repeatedDay());
		calendarColors.weekDayName = ctx.getResources().getColor(theme.weekDayName());
		this.calendarColors = calendarColors;
		int monthNameColor = calendarColors.normalDay;
		monthTitle.setTextColor(monthNameColor);
		monthRenderer.resetDays();

	}

	public final TextView monthTitle;

	public static final int DEFAULT_FLAG;
	static
	{
		DEFAULT_FLAG = 0;
	}

	private android.view.View.OnClickListener getPreviousMonthListener()
	{
		return new android.view.View.OnClickListener() {
			public void onClick(View view)
			{
				// Calendar.add rolls the year as well, so going back from January lands on
				// December of the previous year and displayedYear follows it.
				Calendar calendar = currentCalendar;
				calendar.add(Calendar.MONTH, -1);
				displayedMonth = currentCalendar.get(Calendar.MONTH);
				displayedYear = currentCalendar.get(Calendar.YEAR);
				monthRenderer.fillDays(currentCalendar);
				CalendarView.updateMonthName(CalendarView.this, currentCalendar);
			}

		};
	}

	public static void updateMonthName(CalendarView calendarView, Calendar calendar)
	{
		calendarView.setMonthName(calendar);
	}

	private android.view.View.OnClickListener getNextMonthListener()
	{
		return new android.view.View.OnClickListener() {
			public void onClick(View view)
			{
				// Same steps as the previous-month listener, moving one month forward.
				Calendar calendar = currentCalendar;
				calendar.add(Calendar.MONTH, 1);
				displayedMonth = currentCalendar.get(Calendar.MONTH);
				displayedYear = currentCalendar.get(Calendar.YEAR);
				monthRenderer.fillDays(currentCalendar);
				CalendarView.updateMonthName(CalendarView.this, currentCalendar);
			}

		};
	}

	public Calendar getCurrentCalendar()
	{
		return currentCalendar;
	}

	private void setMonthName(Calendar calendar)
	{
		// "LLLL" gives the full stand-alone month name and "yyyy" the year, in the default locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("LLLL yyyy");
		String s = simpleDateFormat.format(new Date(calendar.getTimeInMillis()));
		monthTitle.setText(s);
	}

	public CurrentMonthBinder getCurrentMonthDayPainter()
	{
		return currentMonthDayPainter;
	}

	public AdjacentMonthBinder getOtherMonthDayPainter()
	{
		return otherMonthDayPainter;
	}

	/**
	 * The layout is inflated first because the buttons, the title and the table are taken from it.
	 * Colours and the two painters must exist before the config references them.
	 */
	public CalendarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		repeatMode = RepeatMode.CYCLIC;
		setOrientation(LinearLayout.VERTICAL);
		selectedDays = new ArrayList();
		repeatedDays = new ArrayList();
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout viewGroup = (LinearLayout) layoutInflater.inflate(LayoutRes.preference_control_calendar, this, true);
		TableLayout calendarLayout = (TableLayout)viewGroup.findViewById(IdRes.calendar_layCalendar);
		ImageView imageButtonPrev = (ImageView)viewGroup.findViewById(IdRes.calendar_imgBack);
		imageButtonPrev.setOnClickListener(getPreviousMonthListener());
		ImageView imageButtonNext = (ImageView)viewGroup.findViewById(IdRes.calendar_imgForward);
		imageButtonNext.setOnClickListener(getNextMonthListener());
		monthTitle = (TextView)viewGroup.findViewById(IdRes.calendar_txtMonth);
		currentCalendar = Calendar.getInstance();
		Context themeContext = getContext();
		CalendarColors colors = new CalendarColors();
		colors.normalDay = themeContext.getResources().getColor(ColorRes.cxCalendar_normalyDay);
		colors.todayDay = themeContext.getResources().getColor(ColorRes.cxCalendar_todayDay);
		colors.otherDay = themeContext.getResources().getColor(ColorRes.cxCalendar_otherDay);
		colors.passedDay = themeContext.getResources().getColor(ColorRes.cxCalendar_passedDay);
		colors.selectedDay = themeContext.getResources().getColor(ColorRes.cxCalendar_selectedDay);
		colors.repeatedDay = themeContext.getResources().getColor(ColorRes.cxCalendar_repeatedDay);
		colors.weekDayName = themeContext.getResources().getColor(ColorRes.cxCalendar_weekDayName);
		calendarColors = colors;
		currentMonthDayPainter = new CurrentMonthBinder(this);
		otherMonthDayPainter = new AdjacentMonthBinder(this);
		dayMarker = new AdFactory(this, 3);
		dayUpdater = new RepeatedDayStyler(this, 3);
		CalendarConfig config = new CalendarConfig();
		config.startDay = 1;
		config.customStartDay = false;
		config.initialized = false;
		config.calendarView = this;
		getContext();
		config.tableLayout = calendarLayout;
		config.currentMonthDayPainter = getCurrentMonthDayPainter();
		config.otherMonthDayPainter = getOtherMonthDayPainter();
		monthRenderer = config;
		// The helper and the state hold references to each other and to this view, so both are
		// wired before the helper is stored.
		SelectionHelper helper = new SelectionHelper();
		helper.calendarView = this;
		SelectionState state = new SelectionState();
		state.selectionHelper = helper;
		state.calendarView = this;
		helper.selectionState = state;
		helper.selectionRange = new SelectionRange();
		selectionHelper = helper;
		setMonthName(currentCalendar);
		currentCalendar.get(Calendar.DAY_OF_MONTH);
		// Year and month are captured before the day is moved to 1, so initialYear and
		// initialMonth record the month the view opened on.
		displayedYear = currentCalendar.get(Calendar.YEAR);
		initialYear = currentCalendar.get(Calendar.YEAR);
		displayedMonth = currentCalendar.get(Calendar.MONTH);
		initialMonth = currentCalendar.get(Calendar.MONTH);
		currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
		w_2.p(currentCalendar);
		monthRenderer.resetDays();
		monthRenderer.fillDays(currentCalendar);
	}

	public long[] getSelectedDays()
	{
		// selectedDays is final and set in the constructor, so in this class the list branch is
		// the one that runs. Sorting changes the stored list too.
		if(selectedDays == null) {
			return new long[0];
		}
		Collections.sort(selectedDays);
		long dReturn[] = new long[selectedDays.size()];
		for(int i = 0; i < selectedDays.size(); i++) {
			dReturn[i] = ((Long)selectedDays.get(i)).longValue();
		}
		return dReturn;
	}

	public List<Long> getSelectedDaysList()
	{
		if(selectedDays == null) {
			return new ArrayList();
		} else {
			Collections.sort(selectedDays);
			// Returns the live sorted list, so changes made by a caller change this view's
			// selection.
			return selectedDays;
		}
	}

	public void setSelectedDays(long days[])
	{
		// A null or empty argument leaves the current selection, range and recurrences as they
		// were.
		if(days == null || days.length == 0)
		{
			return;
		}
		selectedDays.clear();
		selectionHelper.selectionRange.startTime = 0L;
		selectionHelper.selectionRange.endTime = 0L;
		repeatedDays.clear();
		Calendar calendar = Calendar.getInstance();
		for(int i = 0; i < days.length; i++)
		{
			calendar.setTimeInMillis(days[i]);
			w_2.p(calendar);
			// Writes the adjusted stamp back into the caller's array, which is then handed to
			// addRepeatedDays.
			days[i] = calendar.getTimeInMillis();
			selectedDays.add(Long.valueOf(days[i]));
			w_2.n(calendar.getTimeInMillis(), getContext());
			// Tracks the range: endTime keeps the largest stamp, and startTime keeps the smallest,
			// with 0 meaning unset. For stamps 300, 100, 200, end becomes 300 and start goes 300,
			// 100, 100. Index i lines up with the list because it was cleared first.
			if(((Long)selectedDays.get(i)).longValue() >= selectionHelper.selectionRange.endTime) {
				selectionHelper.selectionRange.endTime = ((Long)selectedDays.get(i)).longValue();
			}
			if(((Long)selectedDays.get(i)).longValue() <= selectionHelper.selectionRange.startTime || selectionHelper.selectionRange.startTime == 0L) {
				selectionHelper.selectionRange.startTime = ((Long)selectedDays.get(i)).longValue();
			}
		}

		addRepeatedDays(days);
		refreshDays();
	}

	public List<Recurrence> getRepeatedDays()
	{
		if(repeatedDays == null) {
			return new ArrayList();
		} else {
			return repeatedDays;
		}
	}

	public void setSelectableDay(SelectableDay selectableDay) {}

	public void setStartDay(int startDay)
	{
		// Rebuilds the grid with the new first weekday, then calls markSelectedDays so the
		// selected days are painted again on the refilled cells.
		monthRenderer.customStartDay 		= true;
		monthRenderer.startDay 					= startDay;
		Calendar calendar  					= monthRenderer.calendarView.getCurrentCalendar();
		monthRenderer.resetDays();
		monthRenderer.fillDays(calendar);
		markSelectedDays();
	}

	public TextView[] getCalendarDays()
	{
		return calendarDays;
	}
	public TextView[] getPreviousCalendarDays()
	{
		return previousCalendarDays;
	}
}
