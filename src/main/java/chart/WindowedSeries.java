/*
 * Presents a window of size points starting at offset within a source DataSeries. get shifts
 * indexes by offset, and the iterator adds one neighbouring point before and after the window when
 * the source has them.
 */
package chart;

import data.DataPoint;
import data.DataSeries;
import java.util.Iterator;

public final class WindowedSeries<X, Y> implements DataSeries<X, Y>{

    public DataSeries<X, Y> source;
    public int size;
    public int offset;

    public WindowedSeries(){
        throw null;
    }

    public WindowedSeries(final int desiredLength){
    }

    public final int endIndex(){
        return Math.min(offset + this.size, source.size() - 1);
    }

    @Override
    public final Iterator<DataPoint<X, Y>> iterator(){
        final boolean prependPoint = offset > 0;
        final int start = prependPoint ? offset - 1 : offset;
        final boolean appendPoint = endIndex() < source.size() - 1;
        // The end index is inclusive. For example, source size 10, offset 3 and size 4 give start
        // 2 and end min(8,9)=8, iterating indices 2 through 8.
        final int end = Math.min(offset + size + (appendPoint ? 1 : 0), source.size() - 1);
        return new WindowIterator<>(source, start, end);
    }
    @Override
    public final DataPoint<X, Y> get(final int offset){
        // The index is relative to the window start, with no range check here.
        return source.get(this.offset + offset);
    }
    @Override
    public final int getColor() {
        return source.getColor();
    }
    @Override
    public final int size(){
        return size;
    }

    public static final class WindowIterator<X, Y> implements Iterator{
        public DataSeries<X, Y> source;
        public int index;
        public int end;

        /**
         * The third argument is stored as the inclusive last index, not a count.
         */
        public WindowIterator(final DataSeries<X, Y> source, final int offset, final int length){
            this.index = offset;
            this.end = length;
            this.source = source;
        }
        @Override
        public final boolean hasNext(){
            return index <= end;
        }
        @Override
        public final DataPoint<X, Y> next(){
            return source.get(index++);
        }
        @Override
        public final void remove(){
            throw new UnsupportedOperationException();
        }
    }
}
