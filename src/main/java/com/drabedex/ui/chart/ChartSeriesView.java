/*
 * Wraps a Series and hands get, color, iteration and size straight to it. The visible flag is
 * computed once, at construction, from whether any point has a non-null Y value. It is not updated
 * when the wrapped series changes later. ChartView stores these wrappers in its series list, and
 * ChartPathV2 reads their visibility.
 */
package com.drabedex.ui.chart;

import com.drabedex.ui.chart.data.Entry;
import com.drabedex.ui.chart.data.Series;

import java.util.Iterator;

@SuppressWarnings("all")
public class ChartSeriesView<X, Y> implements Series<X, Y>{
    public ChartView<X, Y> chart;
    public Series<X, Y>    series;
    public boolean        visible = true;

    public ChartSeriesView(Series<X, Y> series, ChartView<X, Y> chart) {
        this.series = series;
        this.chart  = chart;
        // A series with only null Y values starts hidden.
        this.visible = hasVisiblePoints();
    }

    @Override
    public Entry<X, Y> get(int pos) {
        return series.get(pos);
    }

    @Override
    public int getColor() {
        return series.getColor();
    }

    /**
     * Stops at the first non-null Y value; an empty or all-null series gives false.
     */
    public boolean hasVisiblePoints(){
        for(Entry<X, Y> point: series){
            if(point.getY() != null){
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @return true when point in series exists
     */
    public boolean isVisible(){
        return visible && series.size() > 0;
    }

    @Override
    public Iterator<Entry<X, Y>> iterator() {
        return series.iterator();
    }

    @Override
    public int size() {
        return series.size();
    }
}
