/*
 * Takes one snapshot of a ChartView's series list, its navigation start index, its visible point
 * count and its series length. It then builds one SeriesVisible per series for that window.
 * Callers read the window bounds and per-series data from the snapshot, not from the view.
 * Equality and hashing use only the three window numbers, so two snapshots of the same window
 * match.
 */
package com.drabedex.ui.chart.utils;

import com.drabedex.ui.chart.ChartSeriesView;
import com.drabedex.ui.chart.ChartView;
import com.drabedex.ui.chart.SeriesVisible;
import com.drabedex.ui.chart.data.Series;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds cached series configuration
 */
public class SeriesProvider<X, Y>
{
  /**
   * Parallel to seriesList: entry i wraps series i, built with the same startIndex and
   * visiblePoints.
   */
  public final List<SeriesVisible<X, Y>> seriesVisibleList;
  public final List<ChartSeriesView<X, Y>> seriesList;
  public final int seriesLength;
  public final int startIndex;
  public final int visiblePoints;

  public SeriesProvider(ChartView<X, Y> chartView)
  {
    seriesList = chartView.getSeries();
    startIndex = chartView.getNavigation().getStartIndex();
    visiblePoints = chartView.getNavigation().getVisiblePoints();
    seriesVisibleList = new ArrayList<>(seriesList.size());
    seriesLength = chartView.getSeriesLength();

    // The order of seriesList is kept, so get(i) and getVisible(i) refer to the same series.
    for (ChartSeriesView<X, Y> serie : seriesList)
    {
      seriesVisibleList.add(new SeriesVisible<>(serie, startIndex, visiblePoints));
    }
  }

  /**
   * Only seriesLength, startIndex and visiblePoints are compared; the lists are ignored.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (o == null || SeriesProvider.class != o.getClass())
    {
      return false;
    }

    SeriesProvider that = (SeriesProvider) o;

    if (seriesLength != that.seriesLength) return false;
    if (startIndex != that.startIndex) return false;
    return visiblePoints == that.visiblePoints;

  }

  @Override
  public int hashCode()
  {
    // Combines the same three fields that equals compares, so equal providers hash equally.
    int result = visiblePoints;
    result = 31 * result + startIndex;
    result = 31 * result + seriesLength;
    return result;
  }

  @Override
  public String toString()
  {
    return "SeriesProvider{" +
        "startIndex=" + startIndex +
        ", visiblePoints=" + visiblePoints +
        '}';
  }

  public int getSeriesLength()
  {
    return seriesLength;
  }

  public int getFirstVisibleIndex()
  {
    return startIndex;
  }

  public int getLastVisibleIndex()
  {
    // Caps the end of the window at the last valid index; for example start 10, visible 20 and
    // length 25 give min(30, 24) = 24.
    return Math.min((startIndex + visiblePoints), getSeriesLength() - 1);
  }

  public int getVisiblePoints()
  {
    return visiblePoints;
  }

  public Series<X, Y> get(int serieIndex)
  {
    return seriesList.get(serieIndex);
  }

  public SeriesVisible<X, Y> getVisible(int serieIndex)
  {
    return seriesVisibleList.get(serieIndex);
  }

  /**
   * Scans in series order and returns the first series whose isEmpty is false, or null when every
   * series is empty.
   */
  public SeriesVisible<X, Y> getFirstNoEmptySeries()
  {
    for (SeriesVisible<X, Y> seriesVisible : seriesVisibleList)
    {
      if (!seriesVisible.isEmpty())
      {
        return seriesVisible;
      }
    }
    return null;
  }
}
