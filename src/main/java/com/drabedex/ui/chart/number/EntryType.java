/*
 * Entry states; ArraySeries.add assigns NORMAL or EMPTY based on null.
 */
package com.drabedex.ui.chart.number;

public enum EntryType
{
  NORMAL,
  EMPTY,
  SKIP
}
