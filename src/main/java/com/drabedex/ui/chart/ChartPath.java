/*
 * Builds and draws one series as a vector path, selected by seriesIndex. onBuildView reads the
 * visible entries, color, Y range and X pixel step, then produces either per-entry rectangles
 * (RECT chart type) or a connected line that can be filled as an area and can carry a dot at each
 * point. onDraw then paints the line path and, if enabled, the dot path. Null Y values create gaps
 * while still taking up one X step.
 */
package com.drabedex.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.drabedex.ui.chart.data.Entry;
import com.drabedex.ui.chart.utils.SeriesProvider;
import com.drabedex.utils.Size;

import java.util.Date;
import java.util.List;

public class ChartPath extends ChartElement<Date, Float> {


    /**
     * Forced off when building in RECT mode.
     */
    public boolean drawCircle = false;
    /**
     * Read in onAttach to choose FILL or STROKE, so it must be set before attach; it also changes
     * the geometry built in onBuildView.
     */
    public boolean fillPath = false;
    public final Path pathLine = new Path();
    public final Path pathCircle = new Path();
    public Paint seriesPathPaint;
    public Paint seriesCirclePaint;

    public int seriesIndex = 0;

    public ChartPath(Context context, int seriesIndex) {
        super(context);
        this.seriesIndex = seriesIndex;
        setScrollX(true);
        // With even-odd filling, regions covered by an even number of overlapping shapes are left
        // unfilled.
        pathLine.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    public Size getMinSize(SeriesProvider<Date, Float> seriesProvider) {
        return new Size(0, 0);
    }

    @Override
    public boolean isVisible() {
        final List<ChartSeriesView<Date, Float>> seriesArray = getChart().getSeries();
        // Guards against a seriesIndex beyond the chart's series list instead of throwing.
        return (seriesArray.size() > seriesIndex) && (seriesArray.get(seriesIndex).isVisible());
    }

    @Override
    public void onAttach(ChartView<Date, Float> chart) {
         super.onAttach(chart);
        seriesPathPaint = new Paint(chart.getStyle().getSeriesPathPaint());
        seriesPathPaint.setAntiAlias(true);
        if (fillPath)           seriesPathPaint.setStyle(Paint.Style.FILL);
        else            seriesPathPaint.setStyle(Paint.Style.STROKE);
        seriesPathPaint.setStrokeJoin(Paint.Join.ROUND);
        seriesPathPaint.setStrokeCap(Paint.Cap.ROUND);

        // Dots reuse the series paint but always fill, so they are solid even when the line is
        // stroked.
        seriesCirclePaint = new Paint(seriesPathPaint);
        seriesCirclePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onBackgroundDraw(Canvas canvas, ChartData<Date, Float> chartData) {
    }

    @Override
    public void onBuildView(ChartData<Date, Float> chartData) {
        SeriesVisible<Date, Float> seriesVisible = chartData.getSeriesProvider().getVisible(seriesIndex);
        seriesPathPaint.setColor(seriesVisible.getColor());
        seriesCirclePaint.setColor(seriesVisible.getColor());

        final float maxValue = chartData.getAxisYInfo(seriesIndex).getEndValue();
        final float minValue = chartData.getAxisYInfo(seriesIndex).getStartValue();
        final float diffValue = Math.abs(maxValue - minValue);
        final float diffHeight = (chartData.getChartBounds().height() - (chartData.getChartMargin().top + chartData.getChartMargin().bottom));
        // Example: chart height 220 with margins top 10 and bottom 10 gives diffHeight 200; a
        // range of 0 to 50 gives 4 px per unit.
        final float pixelPerYValue = diffHeight / diffValue;
        final float pixelStep = (float) chartData.getAxisXInfo().getPixelStep();

        pathCircle.rewind();
        pathLine.rewind();

        float startPosition = chartData.getChartMargin().left;
        // When hasInvisibleLeft is true, drawing starts one step left of the margin, so entry
        // index 1 lands at the left margin.
        if (seriesVisible.hasInvisibleLeft())   startPosition -= pixelStep;
        // Baseline Y for minValue: a value of 30 with the numbers above maps to 210 - 4 * 30 = 90.
        float bottomLine  = diffHeight + chartData.getChartMargin().top;
        // Dot radius is 1.2 times the line stroke width.
        float radiusPoint = seriesPathPaint.getStrokeWidth() * 1.2f;
        float xPoint = 0;
        int index = 0;
        // chart rectangles


        if (chartData.getChartProperty().getChartType() == ChartType.RECT) {
            // Nulls add no bar but still advance index, so later bars keep their X positions.
            setDrawCircle(false);
            for (Entry<Date, Float> entry : seriesVisible) {
                final Float value = entry.getY();
                if (value != null) {
                    float y = value;
                    xPoint = startPosition + (index * pixelStep);
                    float yPoint = bottomLine - pixelPerYValue*(y - minValue);
                    if (fillPath) {
                        // Solid bar from the value down to the baseline, 6 px narrower than a
                        // step; at x 40 with step 20 it spans 40 to 54.
                        pathLine.addRect(xPoint, yPoint, xPoint + pixelStep - 6, bottomLine, Path.Direction.CW);
                    } else {
                        // Outline mode draws only a 3 px strip ending at the value, inset 2 px
                        // left and 8 px right; at x 40 with step 20 it spans 42 to 52.
                        pathLine.addRect(xPoint + 2, yPoint - 3, xPoint + pixelStep - 8, yPoint, Path.Direction.CCW);
                    }
                }
                index++;
            }
        } else {
            // isNull marks that the previous entry was a gap; isFirst marks that no subpath has
            // been started yet.
            boolean isNull = false;
            boolean isFirst = true;
            for (Entry<Date, Float> entry : seriesVisible) {
                xPoint = startPosition + (index * pixelStep);
                if (entry.getY() != null) {
                    float y = entry.getY();
                    float yPoint = bottomLine - pixelPerYValue * (y - minValue);
                    // After a gap a new subpath starts; in fill mode it starts 100 px below the
                    // baseline so the area rises from off the bottom instead of joining the
                    // previous segment.
                    if (isNull) {
                    isNull = false;
                        if (fillPath)   pathLine.moveTo(xPoint, bottomLine + 100);
                        else            pathLine.moveTo(xPoint, yPoint);
                        isFirst = false;
                    } else if (isFirst) {
                        isFirst = false;
                        if (fillPath)   pathLine.moveTo(xPoint, bottomLine + 100);
                        else            pathLine.moveTo(xPoint, yPoint);
                    }
                    // In line mode this follows a moveTo to the same point, a zero-length segment;
                    // in fill mode it is the vertical edge up from below the baseline.
                    pathLine.lineTo(xPoint, yPoint);

                    if (drawCircle)
                        pathCircle.addCircle(xPoint, yPoint, radiusPoint, Path.Direction.CCW);
                } else {
                    // In fill mode a null drops the outline 100 px below the baseline so the area
                    // has a gap; in line mode nothing is added and the next value starts a fresh
                    // subpath.
                    if (fillPath) {
                        if (isFirst) {
                            isFirst = false;
                            pathLine.moveTo(xPoint, bottomLine + 100);
                        }
                        pathLine.lineTo(xPoint, bottomLine + 100);
                    }
                    isNull = true;
                }

                index++;
            }

            // Closes the area by running down at the last X and back along 100 px below the
            // baseline to the start X.
            if (fillPath) {
                pathLine.lineTo(xPoint, bottomLine + 100);
                pathLine.lineTo(startPosition, bottomLine + 100);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, ChartData<Date, Float> chartData) {
        canvas.drawPath(pathLine, seriesPathPaint);
        if (drawCircle) {
            canvas.drawPath(pathCircle, seriesCirclePaint);
        }
    }

    @Override
    public void onPreBuild(ChartData<Date, Float> chartData) {
    }

    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }
}
