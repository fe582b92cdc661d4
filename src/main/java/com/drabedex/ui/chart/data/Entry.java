package com.drabedex.ui.chart.data;

/**
 * Defines point entry on X/Y axes.
 */
public interface Entry<X, Y>
{
  /**
   * Returns X value.
   *
   * @return point value on axis X
   */
  X getX();

  /**
   * Returns Y value.
   *
   * @return point value on axis Y
   */
  Y getY();
}
