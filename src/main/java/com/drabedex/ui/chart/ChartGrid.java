/*
 * Draws horizontal grid lines at the label positions of one series' Y axis. onPreBuild chooses
 * that axis, onBuildView turns its positions into a path within the margins, and onBackgroundDraw
 * strokes the path.
 */
package com.drabedex.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.drabedex.ui.chart.utils.SeriesProvider;
import com.drabedex.utils.Size;

import java.util.Date;

public class ChartGrid extends ChartElement<Date, Float> {


    public Rect axisBounds;
    public Paint paint;
    public final Path pathLine = new Path();
    public ChartData.AxisInfo<Float> axisYInfo;

    public ChartGrid(Context context) {
        super(context);
    }

    @Override
    public Size getMinSize(SeriesProvider<Date, Float> seriesProvider) {
        return new Size(0, 0);
    }

    @Override
    public void onAttach(ChartView<Date, Float> chart) {
        super.onAttach(chart);
        // Copies the style's grid paint and forces a 1 px stroke so the shared paint is left
        // unchanged.
        paint = new Paint(chart.getStyle().getGridPaint());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onBackgroundDraw(Canvas canvas, ChartData<Date, Float> chartData) {
        canvas.drawPath(pathLine, paint);
    }

    @Override
    public void onBuildView(ChartData<Date, Float> chartData) {
        final Rect margin = chartData.getChartMargin();
        // Vertical extent runs from the top margin to the height minus the bottom margin, in
        // coordinates local to this element.
        axisBounds = new Rect(0, margin.top, getBounds().right, getBounds().height() - margin.bottom);
        pathLine.rewind();


        float size = axisBounds.height();
        // The path was already rewound, so with no chosen axis nothing is drawn.
        if (axisYInfo == null)
            return;
        for (ChartData.AxisEntry entry : axisYInfo) {
            // Maps fraction to pixels from the bottom: with top 0, height 200 and position 0.25, y
            // = 0 + 200 - 50 = 150.
            float y = axisBounds.top + size - entry.position*size;
            // Each line runs from 100 px left of the origin to 100 px beyond the element width.
            pathLine.moveTo(-100, y);
            pathLine.lineTo(getBounds().width() + 100, y);
        }
    }

    @Override
    public void onDraw(Canvas canvas, ChartData<Date, Float> chartData) {

    }

    @Override
    public void onPreBuild(ChartData<Date, Float> chartData) {
        // Series 0 is preferred, and series 1 is used only when series 0 is hidden. This needs at
        // least one series. If neither is visible, or the first is hidden and there is no second,
        // axisYInfo keeps its previous value.
        ChartSeriesView<Date, Float> chartSeriesView = getChart().getSeries().get(0);
        if (chartSeriesView.isVisible())
            axisYInfo = chartData.getAxisYInfo(0);
        else if (getChart().getSeries().size() > 1) {
            chartSeriesView = getChart().getSeries().get(1);
            if (chartSeriesView.isVisible())
                axisYInfo = chartData.getAxisYInfo(1);
        }
    }
}
