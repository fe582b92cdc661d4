/*
 * A date-indexed series that stores entries in an ArrayList and appends them one at a time through
 * add. Each entry gets its list position as its index. A null value becomes an EMPTY entry, and
 * any other value becomes a NORMAL entry. size, get and iterator all read the same list, so they
 * always agree.
 */
package com.drabedex.ui.chart.number;

import com.drabedex.ui.chart.data.Entry;
import com.drabedex.ui.chart.data.Series;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * A series of values over dates, backed by an ArrayList. Entries are only ever appended, so each
 * entry's index equals its list position.
 */
public class ArraySeries<Y> implements Series<Date, Y>
{
  /**
   * The concrete entry that add creates; its fields are public and can be changed after creation.
   */
  public static class ArraySeriesEntry<X, Y> implements Entry<X, Y>
  {
    public X x;
    public Y y;
    public int index;
    public EntryType entryType = EntryType.NORMAL;

    public ArraySeriesEntry(X x, Y y, int index, EntryType entryType)
    {
      this.x = x;
      this.y = y;
      this.index = index;
      this.entryType = entryType;
    }

    @Override
    public X getX()
    {
      return x;
    }

    @Override
    public Y getY()
    {
      return y;
    }

    @Override
    public String toString()
    {
      return "ArraySeriesEntry{" +
          "x=" + x +
          ", y=" + y +
          ", index=" + index +
          ", entryType=" + entryType +
          '}';
    }
  }

  /**
   * Every read goes through this list, and add only ever appends to it.
   */
  public ArrayList<Entry<Date, Y>> mEntries = new ArrayList<>();

  public int color;

  public ArraySeries(int color, String label)
  {
    this.color = color;
  }

  @Override
  public int size()
  {
    return mEntries.size();
  }

  @Override
  public Entry<Date, Y> get(int index)
  {
    return mEntries.get(index);
  }

  @Override
  public Iterator<Entry<Date, Y>> iterator()
  {
    return mEntries.iterator();
  }

  public boolean add(Date x, Y y)
  {
    // The index is taken from the size before the append, so the third add gets index 2; a null y
    // yields EMPTY, any other value NORMAL.
    return mEntries.add(new ArraySeriesEntry(x, y, mEntries.size(), y != null ? EntryType.NORMAL : EntryType.EMPTY));
  }

  @Override
  public int getColor()
  {
    return color;
  }
}
