/*
 * Keeps chart points in a list in the order they were added, and exposes them through DataSeries
 * by index, iteration and size, with one color fixed by the constructor. addEntry wraps a date and
 * an optional value in a SeriesEntry. The entry's index is its position in the list, and a missing
 * value is marked EMPTY instead of being dropped, so gaps keep their place in the series.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.series.DataPoint;
import app.series.DataSeries;

public final class ArraySeries<X, Y> implements DataSeries<X, Y> {
    public final int color;
    public final ArrayList<DataPoint<X,Y>> entries = new ArrayList<>();

    public ArraySeries() {
        super();
        this.color = -12627531;
    }

    public final void addEntry(Date x, Float y) {
        ArrayList<DataPoint<X, Y>> list = this.entries;
        // The index is the list size before the add, so the first entry gets 0 and the third gets
        // 2. This matches the entry's position only while entries are added through this method.
        int index = list.size();
        // A null y still creates an entry, typed EMPTY, so readers must check entryType or null
        // before using getY.
        EntryType entryType = y != null ? EntryType.NORMAL : EntryType.EMPTY;
        // The raw SeriesEntry always holds a Date and a Float whatever X and Y are, so this method
        // suits an ArraySeries<Date, Float>.
        SeriesEntry entry = new SeriesEntry<>();
        entry.x = x;
        entry.y = y;
        entry.index = index;
        entry.entryType = entryType;
        list.add(entry);
    }

    @Override
    public final DataPoint<X, Y> get(int index) {
        return this.entries.get(index);
    }

    @Override
    public final int getColor() {
        return this.color;
    }

    @Override
    public final Iterator<DataPoint<X, Y>> iterator() {
        return this.entries.iterator();
    }

    @Override
    public final int size() {
        return this.entries.size();
    }

    /**
     * One point of the series. Its fields are public and set directly by addEntry instead of
     * through a constructor.
     */
    public static final class SeriesEntry<X, Y> implements DataPoint<X, Y> {
        public int index;
        public X x;
        public Y y;
        public EntryType entryType;

        @Override
        public X getX() {
            return this.x;
        }

        @Override
        public Y getY() {
            return this.y;
        }

        @Override
        public final String toString() {
            return "ArraySeriesEntry{x=" + this.x + ", y=" + this.y + ", index=" + this.index + ", entryType=" + this.entryType + '}';
        }
    }
}
