/*
 * Shows a window of a base series as a Series of its own. The window starts at startIndex and is
 * visibleEntres long. get and size count from the window start, but the iterator also includes one
 * neighbour on each side when that neighbour exists, so drawing can reach past the edges. The
 * first/last and hasInvisible helpers work in base-series indices.
 */
package com.drabedex.ui.chart;

import com.drabedex.ui.chart.data.Entry;
import com.drabedex.ui.chart.data.Series;

import java.util.Iterator;

public class SeriesVisible<X, Y> implements Series<X, Y> {

  public Series<X, Y> series;

  public int startIndex = 0;

  public int visibleEntres;

  public SeriesVisible(Series<X, Y> aSeries, int aStart, int aPerView) {
    series = aSeries;
    startIndex = aStart;
    visibleEntres = aPerView;
  }

  @Override
  public int size() {
    return visibleEntres;
  }

  @Override
  public Entry<X, Y> get(int index) {
    // Index 0 maps to base entry startIndex. There is no bounds check against the window.
    return series.get(getFirstVisibleIndex() + index);
  }

  @Override
  public int getColor() {
    return series.getColor();
  }

  public Series<X, Y> getBaseSeries() {
    return series;
  }

  @Override
  public Iterator<Entry<X, Y>> iterator() {

    // Offsets are relative to startIndex. For a base of 10, start 2 and 5 visible: addStart is -1,
    // addLast is 1, end is min(6, 7) = 6, so entries 1 to 8 are iterated.
    int addStart = hasInvisibleLeft() ? -1 : 0;
    int addLast = hasInvisibleRight() ? 1 : 0;

    int end = visibleEntres + addLast;

    int lastIndex = series.size() - 1;
    int diff = lastIndex - getFirstVisibleIndex();

    // Clamping to diff keeps the iterator's last absolute index at or below the base series' last
    // index.
    end = Math.min(end, diff);

    return new SeriesIterator<>(addStart, end, startIndex, series);
  }

  /**
   * Checks the base series, not the window.
   */
  public boolean isEmpty() {
    return series.size() == 0;
  }

  public boolean hasInvisibleLeft() {
    return getFirstVisibleIndex() > 0;
  }

  public boolean hasInvisibleRight() {
    return getLastVisibleIndex() < series.size() - 1;
  }

  public int getFirstVisibleIndex() {
    return startIndex;
  }

  public int getLastVisibleIndex() {
    // Start plus count, so the window covers one more index than visibleEntres, capped at the
    // base's last index: start 2 with 5 visible gives 7.
    return Math.min(getFirstVisibleIndex() + visibleEntres, series.size() - 1);
  }

  public Entry<X, Y> getFirst() {
    return series.get(getFirstVisibleIndex());
  }

  public Entry<X, Y> getLast() {
    return series.get(getLastVisibleIndex());
  }

  /**
   * Walks the base series with absolute indices from cursor up to and including lastIndex.
   */
  public static class SeriesIterator<X, Y> implements Iterator<Entry<X, Y>> {
    public int cursor;
    public int lastIndex;

    public Series<X, Y> series;

    public SeriesIterator(int start, int last, int firstIndex, Series<X, Y> aSeries) {
      // Converts the window-relative offsets into absolute base indices.
      start = start + firstIndex;
      lastIndex = last + firstIndex;
      series = aSeries;
      cursor = start;
    }

    public boolean hasNext() {
      return cursor <= lastIndex;
    }

    public Entry<X, Y> next() {
      return series.get(cursor++);
    }

    public void remove() {
      throw new UnsupportedOperationException();
    }
  }
}
