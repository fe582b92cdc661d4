/*
 * Base type for each drawable part of a chart: it owns a bounds rectangle set by onLayout and a
 * back-reference to the chart set by onAttach. Subclasses report a minimum size and implement
 * pre-build, build, foreground draw and background draw callbacks that receive the shared
 * ChartData. Subclasses in this document create their paints in onAttach and read getChart() while
 * building, so onAttach must run before any build or draw call.
 */
package com.drabedex.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.drabedex.ui.chart.utils.SeriesProvider;
import com.drabedex.utils.Size;

public abstract class ChartElement<X, Y> {

    public ChartView<X, Y> chart;
    /**
     * Only stored here; ChartPath turns it on in its constructor.
     */
    public boolean scrollX  = false;
    public Rect            bounds;
    public boolean         visibility;
    public boolean hasBackground = false;

    /**
     * The context is not kept, so passing null, as EmptyChartElement does, is accepted by this
     * constructor.
     */
    public ChartElement(Context context) {
        bounds = new Rect();
        visibility = true;
    }

    public void clear() {

    }

    public Rect getBounds() {
        return bounds;
    }

    public ChartView<X, Y> getChart() {
        return chart;
    }

    public abstract Size getMinSize(SeriesProvider<X, Y> seriesProvider);

    public boolean hasBackground() {
        return hasBackground;
    }

    public boolean isScrollX() {
        return scrollX;
    }

    public boolean isVisible() {
        return visibility;
    }

    public void onAttach(ChartView<X, Y> chart) {
        this.chart = chart;
    }

    public abstract void onBackgroundDraw(Canvas canvas, ChartData<X, Y> chartData);

    public abstract void onBuildView(ChartData<X, Y> chartData);

    public abstract void onDraw(Canvas canvas, ChartData<X, Y> chartData);

    /**
     * No-op default, separate from the abstract onBackgroundDraw that subclasses must implement.
     */
    public void onDrawBackground(Canvas canvas, ChartData<X, Y> chartData) {
    }

    /**
     * Updates the existing bounds object in place rather than allocating, so callers holding
     * getBounds() see the new rectangle.
     */
    public void onLayout(int l, int t, int r, int b) {
        bounds.set(l, t, r, b);
    }

    public abstract void onPreBuild(ChartData<X, Y> chartData);

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public void setScrollX(boolean scrollX) {
        this.scrollX = scrollX;
    }

    public void setVisible(boolean visibility) {
        this.visibility = visibility;
    }

    /**
     * Placeholder element that takes no space, starts invisible and ignores every callback; unlike
     * the base it requires Comparable type arguments.
     */
    public static class EmptyChartElement<X extends Comparable<X>, Y extends Comparable<Y>> extends ChartElement<X, Y> {

        public Size size;

        public EmptyChartElement() {
            super(null);
            size = new Size(0, 0);
            setVisible(false);
        }

        @Override
        public Size getMinSize(SeriesProvider<X, Y> seriesProvider) {
            return size;
        }

        @Override
        public void onBackgroundDraw(Canvas canvas, ChartData<X, Y> chartData) {
        }

        @Override
        public void onBuildView(ChartData<X, Y> chartData) {

        }

        @Override
        public void onDraw(Canvas canvas, ChartData<X, Y> chartData) {

        }

        @Override
        public void onPreBuild(ChartData<X, Y> chartData) {

        }
    }
}
