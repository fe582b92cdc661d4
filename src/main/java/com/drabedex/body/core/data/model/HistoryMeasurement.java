package com.drabedex.body.core.data.model;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import java.util.Date;

public class HistoryMeasurement extends BaseParcelable {
  public boolean    selected;
  public double     value;
  public MeasurementDb measurement;

  public HistoryMeasurement() {
  }

  /**
   * The argument is ignored.
   */
  public HistoryMeasurement(int i) {
  }

  @Override
  public boolean isPendingFragment() {
    return true;
  }

  @Override
  public String toString() {
    // Throws NullPointerException if measurement is not set.
    return "date=" + new Date(measurement.getDate()).toString();
  }
}
