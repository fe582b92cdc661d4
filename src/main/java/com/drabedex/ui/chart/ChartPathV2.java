/*
 * Draws one series as a line, with an optional half-transparent area under it and dots when the
 * series has a single point, inside the chart's scrolling centre area. onAttach copies the chart
 * style's path paint into stroke, dot and fill paints. onBuildView maps each visible point to
 * pixels and rebuilds the three paths. onDraw strokes the line and dots, and onDrawBackground
 * fills the area. A null Y value breaks the line, and the fill drops to its baseline at that
 * point.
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

@SuppressWarnings("all")
public class ChartPathV2 extends ChartElement<Date, Float> {
    /**
     * Created in onAttach, so onBuildView and the draw methods need the element attached first.
     */
    public Paint seriesPathPaint, seriesCirclePaint, seriesPathFillPaint;
    public final Path pathCircle = new Path();
    public final Path pathLine = new Path();
    public final Path pathFill = new Path();
    /**
     * Index into the chart's series list and into the per-series Y axis info.
     */
    public int     seriesIndex = 0;
    public boolean drawCircle  = true;
    public boolean fillPath    = true;

    public ChartPathV2(Context context, int seriesIndex) {
        super(context);
        this.seriesIndex = seriesIndex;
        // Marks the element as horizontally scrolled; ChartView.onDrawBitmap shifts such elements
        // by Navigation's scrollX.
        setScrollX(true);
        pathLine.setFillType(Path.FillType.EVEN_ODD);
        pathFill.setFillType(Path.FillType.EVEN_ODD);
        setHasBackground(true);
    }

    @Override
    public Size getMinSize(SeriesProvider<Date, Float> seriesProvider) {
        return new Size(0, 0);
    }

    @Override
    public boolean isVisible() {
        // False when seriesIndex is past the end of the list, so an unused element is skipped
        // instead of indexing out of range.
        List<ChartSeriesView<Date, Float>> series = getChart().getSeries();
        int size = series.size();
        return size > seriesIndex && series.get(seriesIndex).isVisible();
    }

    @Override
    public void onAttach(ChartView<Date, Float> parent) {
        super.onAttach(parent);
        seriesPathPaint = new Paint(parent.getStyle().getSeriesPathPaint());
        seriesPathPaint.setAntiAlias(true);
        seriesPathPaint.setStyle(Paint.Style.STROKE);
        seriesPathPaint.setStrokeJoin(Paint.Join.ROUND);
        seriesPathPaint.setStrokeCap(Paint.Cap.ROUND);
        seriesCirclePaint = new Paint(seriesPathPaint);
        seriesCirclePaint.setStyle(Paint.Style.FILL);
        seriesPathFillPaint = new Paint(seriesPathPaint);
        seriesPathFillPaint.setStyle(Paint.Style.FILL);
        // 128 of 255 makes the fill about half transparent.
        seriesPathFillPaint.setAlpha(128);
    }

    @Override
    public void onBuildView(ChartData<Date, Float> chartData) {
        SeriesVisible<Date, Float> visibleSeriers = chartData.getSeriesProvider().getVisible(seriesIndex);

        // On Android, setColor also replaces the alpha, so the fill's 128 alpha is set again after
        // it.
        seriesPathPaint.setColor(visibleSeriers.getColor());
        seriesCirclePaint.setColor(visibleSeriers.getColor());
        seriesPathFillPaint.setColor(visibleSeriers.getColor());
        seriesPathFillPaint.setAlpha(128);

        float max = chartData.getAxisYInfo(seriesIndex).getEndValue();
        float min = chartData.getAxisYInfo(seriesIndex).getStartValue();

        float startYval = min;
        // The Y range maps onto the drawable height, giving pixels per data unit; e.g. min 0, max
        // 100 and height 200 give dyByData 2.
        float diffYval  = Math.abs(max - startYval);
        float height    = chartData.getChartBounds().height() - (chartData.getChartMargin().top + chartData.getChartMargin().bottom);
        float dyByData  = height / diffYval;

        float dx        = (float) chartData.getAxisXInfo().getPixelStep();

        pathCircle.rewind();
        pathLine.rewind();
        pathFill.rewind();
        float gap = 100;
        // true when the previous point had no value
        boolean drawLineFrom  = false;
        // true until the first sub-path has been started
        boolean startNewPath  = true;
        boolean left          = visibleSeriers.hasInvisibleLeft();
        // With hidden points on the left, the first visible entry is one step left of the margin,
        // so the line enters from off-screen.
        float   startX        = (left ? -dx : 0) + chartData.getChartMargin().left;
        // Pixel Y of the axis minimum; a value is drawn dyByData pixels up per unit above min.
        // With top margin 10, height 200, min 0 and yval 50: 210 - 50*2 = 110.
        float   startFillY    = height + chartData.getChartMargin().top;
        // The fill baseline sits gap pixels below the chart bottom, so the fill reaches past the
        // lower edge.
        float   fillY         = startFillY + gap;
        // Dot radius scales with the line width; a 4 px stroke gives 5.2.
        float   circleRadius  = seriesPathPaint.getStrokeWidth() * 1.3f;
        float   x = 0;
        // Dots are drawn only when the base series holds exactly one point, where the line alone
        // would be a single spot.
        drawCircle  = visibleSeriers.getBaseSeries().size() == 1;
        int     i = 0;
        for(Entry<Date, Float> point: visibleSeriers) {
            x = (i * dx) + startX;
            Float yval = point.getY();
            if(yval != null) {
                float dy = startFillY - ((yval - startYval) * dyByData);
                // A new sub-path starts at the first valued point and after every run of nulls, so
                // no line crosses a gap.
                if(drawLineFrom || startNewPath) {
                    if(fillPath) {
                        // The fill's sub-path starts on the baseline and rises to the point,
                        // giving a closed shape beneath the line.
                        pathFill.moveTo(x, fillY);
                    }
                    pathLine.moveTo(x, dy);
                    startNewPath = false;
                }
                pathLine.lineTo(x, dy);
                pathFill.lineTo(x, dy);
                if(drawCircle){
                    pathCircle.addCircle(x, dy, circleRadius, Path.Direction.CCW);
                }
                drawLineFrom = false;
            } else {
                if(fillPath){
                    if(startNewPath){
                        pathFill.moveTo(x, fillY);
                        startNewPath = false;
                    }
                    // Over a null point the fill stays on the baseline instead of rising.
                    pathFill.lineTo(x, fillY);
                }
                drawLineFrom   = true;
            }
            i++;
        }
        /** Linia zamykająca */
            pathFill.lineTo(x, startFillY + gap);
            pathFill.lineTo(startX, startFillY + gap);
    }

    @Override
    public void onBackgroundDraw(Canvas canvas, ChartData<Date, Float> chart) {

    }

    @Override
    public void onDraw(Canvas canvas, ChartData<Date, Float> chart) {
        canvas.drawPath(pathLine, seriesPathPaint);
        if(drawCircle){
            canvas.drawPath(pathCircle, seriesCirclePaint);
        }
    }

    @Override
    public void onDrawBackground(Canvas canvas, ChartData<Date, Float> chart) {
        super.onDrawBackground(canvas, chart);
        canvas.drawPath(pathFill, seriesPathFillPaint);
    }

    @Override
    public void onPreBuild(ChartData<Date, Float> chartData) {

    }
}
