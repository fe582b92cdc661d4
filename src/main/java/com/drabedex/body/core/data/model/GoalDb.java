/*
 * Persists a body goal with ORMLite and exposes its start and target as measurement views. A goal
 * points either at a measure or, when indicator is set, at an indicator. That choice drives
 * getType and getQuantity, and it decides which inner class getStartValue and getTargetValue
 * return. The four inner classes are non-static views over the goal's own double fields, so
 * reading or writing through a view reads or changes this goal's start and target directly.
 * setValue converts to the main unit of the relevant quantity before storing, and getValue wraps
 * the stored double in that same unit.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.body.core.data.service.repo.indicators.Indicator;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.ParcelableFields;
import com.drabedex.units.MeasureType;
import com.drabedex.units.Quantity;
import com.drabedex.units.Unit;
import com.drabedex.units.Value;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

@DatabaseTable(tableName = GoalDb.TABLE_NAME)
public class GoalDb<Q extends Quantity<Double, Q>> extends DatabaseObject {
  public static final String TABLE_NAME = "goals";

  @DatabaseField(columnName = "measure", foreign = true, foreignAutoRefresh = true)
  private MeasureDb measure;

  @DatabaseField(columnName = "indicator")
  private Indicator indicator;

  /**
   * -1 marks a goal with no duration; hasDays and getEndDate treat any value of 0 or below the
   * same way.
   */
  @DatabaseField(columnName = "days")
  private int days = -1;

  @DatabaseField(columnName = "start_date")
  private long startDate;

  @DatabaseField(columnName = "value_start")
  private double startValue;

  /**
   * Read and written only through position 1 of the measure views; the indicator views never touch
   * the second components.
   */
  @DatabaseField(columnName = "value_start_second")
  private double startValueSecond;

  @DatabaseField(columnName = "value_target")
  private double targetValue;

  @DatabaseField(columnName = "value_target_second")
  private double targetValueSecond;

  @DatabaseField(columnName = "profile", foreign = true, foreignAutoRefresh = true)
  private ProfileDb profile;

  public GoalDb() {
  }

  public GoalDb(MeasureDb measure) {
    this.measure = measure;
  }

  /**
   * An indicator takes precedence over the measure; with no indicator, measure must be set or this
   * throws a NullPointerException.
   */
  public MeasureType getType() {
    if (indicator != null) {
      return indicator.measureType;
    }
    return measure.getType();
  }

  /**
   * Adds days as calendar days to startDate in the default time zone, so days = 30 ends 30 dates
   * later at the same wall-clock time, even across a daylight-saving change; goals without a
   * duration get -1.
   */
  public long getEndDate() {
    if (days > 0) {
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(startDate);
      c.add(Calendar.DATE, days);
      return c.getTimeInMillis();
    }
    return -1;
  }

  public int getDays() {
    return days;
  }

  public Indicator getIndicator() {
    return indicator;
  }

  public MeasureDb getMeasure() {
    return measure;
  }

  public long getStartDate() {
    return startDate;
  }

  public boolean hasDays() {
    return days > 0;
  }

  public boolean isIndicatorGoal() {
    return indicator != null;
  }

  /**
   * Follows getType, so an indicator goal reports the indicator's quantity; the cast to Q is
   * unchecked and holds only if Q matches that quantity.
   */
  @SuppressWarnings("unchecked")
  public Quantity<Double, Q> getQuantity() {
    return getType().getQuantity();
  }

  @SuppressWarnings("unchecked")
  public Unit<Double, Q> getUnit() {
    return getQuantity().getMainUnit();
  }

  public Unit getUserUnit() {
    return getQuantity().getUserUnit();
  }

  /**
   * Each call builds a new view bound to this goal, and the class is chosen at that moment, so a
   * view taken before setIndicator changes keeps its old kind.
   */
  @SuppressWarnings("unchecked")
  public MeasurementBase<Q> getStartValue() {
    if (indicator != null) {
      return new IndicatorStartValue();
    } else {
      return new MeasureStartValue();
    }
  }

  public MeasurementBase<Q> getTargetValue() {
    if (indicator != null) {
      return new IndicatorTargetValue();
    } else {
      return new MeasureTargetValue();
    }
  }

  public void setDays(int days) {
    this.days = days;
  }

  public void setIndicator(Indicator indicator) {
    this.indicator = indicator;
  }

  public void setMeasure(MeasureDb measure) {
    this.measure = measure;
  }

  public void setStartDate(long startDate) {
    this.startDate = startDate;
  }

  public void setProfile(ProfileDb profile) {
    this.profile = profile;
  }

  /**
   * Android rebuilds Parcelable objects through a static CREATOR field; this one is built from
   * GoalDb.class.
   */
  public static final ParcelableFields CREATOR = new ParcelableFields(GoalDb.class );

  /**
   * View over startValue for indicator goals: exactly one value, and the position argument is
   * ignored by every getter and setter.
   */
  public final class IndicatorStartValue implements MeasurementBase<Q> {
    @Override
    public Double getDouble(int position) {
      return startValue;
    }

    /**
     * Goals hold no text, so getString returns null and setString does nothing.
     */
    public String getString() {
      return null;
    }

    @Override
    public MeasureType getType() {
      return indicator.measureType;
    }

    @Override
    public Unit getUserUnit() {
      return indicator.measureType.getUserUnit();
    }

    @Override
    public int getValuesCount() {
      return 1;
    }

    @Override
    public Value<Double, Q> getValue(int position) {
      Unit<Double, Q> u = indicator.measureType.getQuantity().getMainUnit();
      // Created in the indicator's main unit, because that is the unit setValue stores in.
      return u.create(getDouble(position));
    }

    @Override
    public void setDouble(int position, Double value) {
      startValue = value;
    }

    public void setString(String value) {
    }

    @Override
    public void setValue(int position, Value value) {
      // Converts to the main unit before storing, so the stored doubles never depend on the unit
      // the caller used.
      setDouble(position,
          value.convertToValue(indicator.measureType.getQuantity().getMainUnit()).doubleValue());
    }
  }

  /**
   * Same as IndicatorStartValue, but reads and writes targetValue.
   */
  public final class IndicatorTargetValue implements MeasurementBase<Q> {
    @Override
    public Double getDouble(int position) {
      return targetValue;
    }

    public String getString() {
      return null;
    }

    @Override
    public MeasureType getType() {
      return indicator.measureType;
    }

    @Override
    public Unit getUserUnit() {
      return indicator.measureType.getUserUnit();
    }

    @Override
    public int getValuesCount() {
      return 1;
    }

    @Override
    public Value<Double, Q> getValue(int position) {
      Unit<Double, Q> u = indicator.measureType.getQuantity().getMainUnit();
      return u.create(getDouble(position));
    }

    @Override
    public void setDouble(int position, Double value) {
      targetValue = value;
    }

    public void setString(String value) {
    }

    @Override
    public void setValue(int position, Value value) {
      setDouble(position,
          value.convertToValue(indicator.measureType.getQuantity().getMainUnit()).doubleValue());
    }
  }

  /**
   * View over startValue and startValueSecond for measure goals; its value count and unit come
   * from the goal's measure at call time.
   */
  public final class MeasureStartValue implements MeasurementBase<Q> {
    @Override
    public Double getDouble(int position) {
      // Position 1 selects the second component, while 0 and any other position fall back to the
      // first, so getDouble(2) returns startValue.
      switch (position) {
        case 1:
          return startValueSecond;
        case 0:
          return startValue;
      }
      return startValue;
    }

    public String getString() {
      return null;
    }

    @Override
    public MeasureType getType() {
      return measure.getType();
    }

    @Override
    public Unit getUserUnit() {
      return measure.getUserUnit(null);
    }

    @Override
    public int getValuesCount() {
      return measure.getDefinition().getValuesCount();
    }

    @Override
    public Value<Double, Q> getValue(int position) {
      Unit<Double, Q> u = measure.getUnit();
      return u.create(getDouble(position));
    }

    @Override
    public void setDouble(int position, Double value) {
      // Mirrors getDouble: position 1 writes the second component and every other position writes
      // the first, so an out-of-range position overwrites startValue rather than failing.
      switch (position) {
        case 1:
          startValueSecond = value;
          break;
        case 0:
          startValue = value;
          break;
        default:
          startValue = value;
      }
    }

    public void setString(String value) {
    }

    @Override
    public void setValue(int position, Value value) {
      // Stored in the measure's main unit, matching getValue.
      setDouble(position, value.convertToValue(measure.getUnit()).doubleValue());
    }
  }

  /**
   * Same layout as MeasureStartValue, over targetValue and targetValueSecond.
   */
  public final class MeasureTargetValue implements MeasurementBase<Q> {
    @Override
    public Double getDouble(int position) {
      switch (position) {
        case 1:
          return targetValueSecond;
        case 0:
          return targetValue;
      }
      return targetValue;
    }

    public String getString() {
      return null;
    }

    @Override
    public MeasureType getType() {
      return measure.getType();
    }

    @Override
    public Unit getUserUnit() {
      return measure.getUserUnit(null);
    }

    @Override
    public int getValuesCount() {
      return measure.getDefinition().getValuesCount();
    }

    @Override
    public Value<Double, Q> getValue(int position) {
      Unit<Double, Q> u = measure.getUnit();
      return u.create(getDouble(position));
    }

    @Override
    public void setDouble(int position, Double value) {
      switch (position) {
        case 1:
          targetValueSecond = value;
          break;
        case 0:
          targetValue = value;
          break;
        default:
          targetValue = value;
      }
    }

    public void setString(String value) {
    }

    @Override
    public void setValue(int position, Value value) {
      setDouble(position, value.convertToValue(measure.getUnit()).doubleValue());
    }
  }
}
