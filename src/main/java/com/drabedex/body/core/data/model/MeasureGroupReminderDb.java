/*
 * Persists a weekly reminder for a measure group as a Calendar day-of-week number plus a time of
 * day in milliseconds since midnight, and computes when it should next fire. That moment is cached
 * in nextDate; setDay and both setTime overloads clear the cache so the next getNextDate call
 * recomputes it.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.database.DatabaseObject;
import com.drabedex.database.ParcelableFields;
import com.drabedex.units.Time;
import com.drabedex.units.Units;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Date;

@DatabaseTable(tableName = MeasureGroupReminderDb.TABLE_NAME)
public class MeasureGroupReminderDb extends DatabaseObject {
  public static final String TABLE_NAME = "measureGroupReminder";

  public MeasureGroupReminderDb() {
  }

  public long getDay() {
    return day;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setDay(long day) {
    this.day = day;
    nextDate = null;
  }

  public Time getTime() {
    return new Time(Units.time(), time, Units.time().MS);
  }

  public void setTime(Time time) {
    // Stored in milliseconds.
    this.time = time.convertToValue(Units.time().MS);
    nextDate = null;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setTime(long time) {
    this.time = time;
    nextDate = null;
  }

  /**
   * Returns the shared array itself, Monday first, so a change made by one caller is seen by later
   * callers.
   */
  public static int[] getWeekDays() {
    return weekDays;
  }

  public MeasureGroupDb getGroup() {
    return group;
  }

  public void setGroup(MeasureGroupDb group) {
    this.group = group;
  }

  public Date getNextDate() {
    // Moves to the given weekday within the current week as the default locale defines it, zeroes
    // hours, minutes and seconds, then adds the time of day. For example, day = Calendar.MONDAY
    // and time = 28,800,000 give Monday 08:00; if that is earlier than five seconds from now, the
    // date moves on to the following Monday.
    if (nextDate == null) {
      Calendar c = Calendar.getInstance();
      c.set(Calendar.DAY_OF_WEEK, (int) day);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      // The int cast holds for a time within one day, since a day is 86,400,000 ms, well under the
      // int limit.
      c.add(Calendar.MILLISECOND, (int) time);
      if (c.getTimeInMillis() < System.currentTimeMillis() + 5000) {
        c.add(Calendar.DAY_OF_WEEK, 7);
      }
      nextDate = c.getTime();
    }
    return nextDate;
  }

  @DatabaseField(columnName = "group", foreign = true, foreignAutoRefresh = true)
  private MeasureGroupDb group;

  @DatabaseField(columnName = "day")
  private long day;

  @DatabaseField(columnName = "time")
  private long time;

  @DatabaseField(columnName = "enabled")
  private boolean enabled;

  private Date nextDate;

  private static int[] weekDays = {
      Calendar.MONDAY,
      Calendar.TUESDAY,
      Calendar.WEDNESDAY,
      Calendar.THURSDAY,
      Calendar.FRIDAY,
      Calendar.SATURDAY,
      Calendar.SUNDAY
  };

  public static final ParcelableFields CREATOR =
      new ParcelableFields(MeasureGroupReminderDb.class);
}
