/*
 * Draws a centered empty-chart message, loaded from a string resource, during the background pass.
 * It requests no space and builds nothing, so its only work is in onAttach, where it prepares the
 * paint, and onBackgroundDraw.
 */
package com.drabedex.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.drabedex.ui.chart.utils.SeriesProvider;
import com.drabedex.utils.Size;
import com.drabedex.utils.charts.R;

public class ChartEmpty extends ChartElement<Object, Object> {

    public String emptyText;
    public Paint  paint;

    public ChartEmpty(Context context) {
        super(context);
        this.emptyText = context.getString(R.string.chart_empty);
    }

    @Override
    public Size getMinSize(SeriesProvider<Object, Object> seriesProvider) {
        return new Size(0, 0);
    }

    @Override
    public void onAttach(ChartView<Object, Object> chart) {
        super.onAttach(chart);
        // Copies the chart's text paint so the fixed gray color, centering and doubled text size
        // do not change the shared style paint.
        paint = new Paint(chart.getStyle().getTextPaint());
        paint.setColor(0xFF66666A);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(2*paint.getTextSize());
    }

    @Override
    public void onBackgroundDraw(Canvas canvas, ChartData<Object, Object> chartData) {
        // Coordinates are half the bounds width and height measured from the canvas origin; with
        // 400x200 bounds the text is centered horizontally at x 200 with its baseline at y 100.
        canvas.drawText(emptyText, getBounds().width()/2.0f, getBounds().height()/2.0f, paint);
    }

    @Override
    public void onBuildView(ChartData<Object, Object> chartData) {

    }

    @Override
    public void onDraw(Canvas canvas, ChartData<Object, Object> chartData) {

    }

    @Override
    public void onPreBuild(ChartData<Object, Object> chartData) {

    }

    /**
     * Replaces the resource text loaded in the constructor; takes effect on the next background
     * draw.
     */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }
}
