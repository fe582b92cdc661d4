package com.drabedex.body.core.data.model;

import app.common.Period;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import parcel.ForeignCollectionField2;

public class HistoryFilter extends BaseParcelable {
  @ForeignCollectionField2
  public MeasureDb measure;

  @ForeignCollectionField2
  public Period period = Period.MONTH;

  public HistoryFilter() {
  }

  /**
   * Copy constructor. A null source leaves the defaults: no measure and a MONTH period.
   */
  public HistoryFilter(HistoryFilter other) {
    if (other != null) {
      measure = other.measure;
      period = other.period;
    }
  }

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

  /**
   * Built from the same two fields as equals, so equal filters hash alike.
   */
  @Override
  public int hashCode() {
    int result = measure != null ? measure.hashCode() : 0;
    result = 31 * result + (period != null ? period.hashCode() : 0);
    return result;
  }
}
