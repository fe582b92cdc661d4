/*
 * Groups the history list's measurements under one day's timestamp and lets callers add, index,
 * count, iterate and reorder them.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class HistoryDay extends BaseParcelable implements Iterable<HistoryMeasurement> {
  public long timestamp;
  public ArrayList<HistoryMeasurement> measurements;

  /**
   * Leaves measurements null, so add, get, size, iterator and sort need the list assigned first;
   * the timestamp constructor creates an empty one.
   */
  public HistoryDay() {
  }

  public HistoryDay(long timestamp) {
    this.timestamp = timestamp;
    this.measurements = new ArrayList<>();
  }

  public long getDate() {
    return timestamp;
  }

  public void add(HistoryMeasurement measurement) {
    measurements.add(measurement);
  }

  public HistoryMeasurement get(int index) {
    return measurements.get(index);
  }

  public int size() {
    return measurements.size();
  }

  /**
   * Newest first, the order the history list shows within a day.
   */
  public void sort() {
    Collections.sort(measurements, new Comparator<HistoryMeasurement>() {
      @Override
      public int compare(HistoryMeasurement m1, HistoryMeasurement m2) {
        // The arguments are swapped to give descending order: dates 200 and 100 sort with 200
        // first.
        return Long.compare(m2.getDate(), m1.getDate());
      }
    });
  }

  @Override
  public Iterator<HistoryMeasurement> iterator() {
    return measurements.iterator();
  }

  @Override
  public boolean isPendingFragment() {
    return true;
  }
}
