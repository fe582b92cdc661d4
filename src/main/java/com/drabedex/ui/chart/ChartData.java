/*
 * Holds the per-pass layout state shared by chart elements: the constructor copies the visible
 * index range, visible point count and series length from the SeriesProvider once, so later
 * provider changes need a new instance. It also carries one Y AxisInfo per chart series, a single
 * X AxisInfo, the chart bounds and margin, and the chart property. Elements read it while building
 * and drawing; ChartPath, for instance, scales values with a series' Y start and end values,
 * spaces points by the X axis pixel step and offsets by the margin. AxisInfo contents are filled
 * elsewhere; this class only allocates them empty.
 */
package com.drabedex.ui.chart;

import android.graphics.Rect;

import com.drabedex.ui.chart.data.Entry;
import com.drabedex.ui.chart.data.Series;
import com.drabedex.ui.chart.utils.SeriesProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChartData<X, Y> {

    public static class AxisEntry {
        public final String value;
        public final float position;

        /**
         * The entry argument is ignored; only position and label are stored, exactly as in the
         * two-argument constructor.
         */
        public AxisEntry(Entry<Date, Float> entry, float position, String value) {
            this.position = position;
            this.value = value;
        }

        public AxisEntry(float position, String value) {
            this.position = position;
            this.value = value;
        }
    }

    /**
     * Ordered list of axis labels with their positions, plus the axis value range and per-point
     * pixel spacing. ChartGrid treats a position as a fraction of axis height, with 0 at the
     * bottom and 1 at the top.
     */
    public static class AxisInfo<V> implements Iterable<AxisEntry> {
        public List<AxisEntry> entries = new ArrayList<AxisEntry>();
        /**
         * For the X axis, ChartPath uses this as the horizontal distance in pixels between
         * consecutive points.
         */
        public double pixelStep;
        /**
         * ChartPath uses the Y axis start and end values as the minimum and maximum that map to
         * the bottom and top of the drawable height.
         */
        public V       startValue;
        public V       endValue;


        public boolean add(float position, String value) {
            return entries.add(new AxisEntry(position, value));
        }

        public boolean add(Entry<Date, Float> entry, float position, String value) {
            return entries.add(new AxisEntry(entry, position, value));
        }

        public V getEndValue() {
            return endValue;
        }

        public double getPixelStep() {
            return pixelStep;
        }

        public V getStartValue() {
            return startValue;
        }

        @Override
        public Iterator<AxisEntry> iterator() {
            return entries.iterator();
        }

        public void setEndValue(V endValue) {
            this.endValue = endValue;
        }

        public void setPixelStep(double pixelStep) {
            this.pixelStep = pixelStep;
        }

        public void setStartValue(V startValue) {
            this.startValue = startValue;
        }

    }
    /**
     * One entry per chart series, in the order of chart.getSeries(), so getAxisYInfo(i) belongs to
     * series i.
     */
    public List<AxisInfo<Y>> axisYInfos = new ArrayList<AxisInfo<Y>>();
    public AxisInfo<X> axisXInfo = new AxisInfo<X>();

    public final int            firstVisibleIndex;
    public final int            lastVisibleIndex;
    public final int            visiblePoints;
    public final int            seriesLength;

    public SeriesProvider<X, Y> seriesProvider;
    public Rect chartBounds;
    public ChartProperty chartProperty;
    /**
     * Default 8 px horizontal margin and no vertical margin; ChartPath starts X at margin.left and
     * subtracts top plus bottom from the chart height.
     */
    public Rect          chartMargin = new Rect(8, 0, 8, 0);

    public ChartData(ChartView<X, Y> chart, SeriesProvider<X, Y> seriesProvider, Rect chartBounds) {
        this.chartBounds = chartBounds;
        this.chartProperty = chart.getChartProperty();
        this.firstVisibleIndex = seriesProvider.getFirstVisibleIndex();
        this.lastVisibleIndex = seriesProvider.getLastVisibleIndex();
        this.visiblePoints = seriesProvider.getVisiblePoints();
        this.seriesLength = seriesProvider.getSeriesLength();
        // The loop variable is unused; only the number of series matters, so series added after
        // construction have no AxisInfo.
        for (Series series : chart.getSeries()) {
            axisYInfos.add(new AxisInfo<Y>());
        }
        this.seriesProvider = seriesProvider;
    }

    public AxisInfo<X> getAxisXInfo() {
        return axisXInfo;
    }

    /**
     * Throws IndexOutOfBoundsException when seriesIndex is not below the series count taken at
     * construction.
     */
    public AxisInfo<Y> getAxisYInfo(int seriesIndex) {
        return axisYInfos.get(seriesIndex);
    }

    public Rect getChartBounds() {
        return chartBounds;
    }

    public Rect getChartMargin() {
        return chartMargin;
    }

    public ChartProperty getChartProperty() {
        return chartProperty;
    }


    public int getSeriesLength() {
        return seriesLength;
    }

    public SeriesProvider<X, Y> getSeriesProvider() {
        return seriesProvider;
    }

    public int getVisiblePoints() {
        return visiblePoints;
    }

    @Override
    public String toString() {
        // Reports only the index and count fields, not the axis data or bounds.
        return "ChartData{" +
                "firstVisibleIndex=" + firstVisibleIndex +
                ", lastVisibleIndex=" + lastVisibleIndex +
                ", visiblePoints=" + visiblePoints +
                ", seriesLength=" + seriesLength +
                '}';
    }
}
