/*
 * Wraps one stored measurement as a row of the history list, adding a selection flag and an
 * optional change from the previous reading. Most accessors read straight through to the wrapped
 * measurement.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.units.Value;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import java.util.Date;

public class HistoryMeasurement extends BaseParcelable {
  public boolean    selected;
  /**
   * Meaningful only after setChange, which also sets hasChange; until then it is 0.
   */
  public double     value;
  public MeasurementDb measurement;
  public boolean    hasChange;

  /**
   * Leaves measurement null, so each read-through method needs it set first.
   */
  public HistoryMeasurement() {
  }

  public HistoryMeasurement(int i) {
  }

  public HistoryMeasurement(MeasurementDb measurement) {
    this.measurement = measurement;
  }

  public MeasurementDb getMeasurement() {
    return measurement;
  }

  public MeasureDb getMeasure() {
    return measurement.getMeasure();
  }

  public long getDate() {
    return measurement.getDate();
  }

  /**
   * Returns only the first component of a multi-value measurement.
   */
  public double getValueDouble() {
    return measurement.getDouble(0);
  }

  /**
   * value holds the change from the previous measurement of the same measure.
   */
  public void setChange(double change) {
    this.value = change;
    this.hasChange = true;
  }

  public boolean hasChange() {
    return hasChange;
  }

  public double getChange() {
    return value;
  }

  /**
   * The change in the measure's main unit.
   */
  public Value getChangeValue() {
    return measurement.getUnit().create(value);
  }

  @Override
  public boolean isPendingFragment() {
    return true;
  }

  @Override
  public String toString() {
    return "date=" + new Date(measurement.getDate()).toString();
  }
}
