/*
 * Holds the history screen's filter, an optional measure plus a date range that defaults to a
 * month, and tests measurements against it.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import com.drabedex.utils.system.android.parcelable.ParcelField;

public class HistoryFilter extends BaseParcelable {
  @ParcelField
  public MeasureDb measure;

  @ParcelField
  public DateRange period = DateRange.MONTH;

  public HistoryFilter() {
  }

  /**
   * Shallow copy: the MeasureDb object is shared, not cloned, and a null source leaves the
   * defaults of no measure and DateRange.MONTH.
   */
  public HistoryFilter(HistoryFilter other) {
    if (other != null) {
      measure = other.measure;
      period = other.period;
    }
  }

  public MeasureDb getMeasure() {
    return measure;
  }

  public void setMeasure(MeasureDb measure) {
    this.measure = measure;
  }

  public DateRange getDateRange() {
    return period;
  }

  public void setDateRange(DateRange period) {
    this.period = period;
  }

  /**
   * True when the measurement passes the filter: any measurement when no measure is chosen, else
   * only measurements of the chosen measure.
   */
  public boolean confirmMeasure(MeasurementDb measurement) {
    return measure == null || measure.equals(measurement.getMeasure());
  }

  /**
   * Two filters are equal when both measure (null matching null) and period match; hashCode
   * combines the same two fields, so equal filters get equal hashes.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    HistoryFilter that = (HistoryFilter) o;

    if (measure != null ? !measure.equals(that.measure) : that.measure != null) {
      return false;
    }
    return period == that.period;
  }

  @Override
  public int hashCode() {
    int result = measure != null ? measure.hashCode() : 0;
    result = 31 * result + (period != null ? period.hashCode() : 0);
    return result;
  }
}
