package com.drabedex.body.core.data.model;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One day's measurements. Iterating throws NullPointerException until measurements is assigned.
 */
public class HistoryDay extends BaseParcelable implements Iterable<HistoryMeasurement> {
  public long timestamp;
  public ArrayList<HistoryMeasurement> measurements;

  @Override
  public Iterator<HistoryMeasurement> iterator() {
    return measurements.iterator();
  }

  @Override
  public boolean isPendingFragment() {
    return true;
  }
}
