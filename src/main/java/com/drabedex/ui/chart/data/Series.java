package com.drabedex.ui.chart.data;

/**
 * Defines series of data on X/Y axes.
 */
public interface Series<X, Y> extends Iterable<Entry<X, Y>>
{
  /**
   * Returns point from specified index.
   *
   * @param index entry index
   * @return entry
   */
  Entry <X, Y> get(int index);

  /**
   * Returns series color as int value.
   *
   * @return series color
   */
  int getColor();

  /**
   * Returns entries count.
   *
   * @return entries count
   */
  int size();
}
