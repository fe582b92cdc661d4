package com.drabedex.ui.chart.number;

import android.content.Context;
import android.util.AttributeSet;

import com.drabedex.ui.chart.ChartElement;
import com.drabedex.ui.chart.ChartEmpty;
import com.drabedex.ui.chart.ChartGrid;
import com.drabedex.ui.chart.ChartPathV2;
import com.drabedex.ui.chart.ChartSeriesView;
import com.drabedex.ui.chart.ChartView;
import com.drabedex.ui.chart.StackElement;
import com.drabedex.ui.chart.axis.DateAxisX;
import com.drabedex.ui.chart.axis.NumberAxisY;

import java.util.Date;

/**
 * Chart of Float values over Date keys: the date axis at the bottom, value axes for series 0 and 1
 * on the left and right, and in the centre the grid, one path per series and the empty label.
 */
public class NumberChartView extends ChartView<Date, Float>
{
    public NumberChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The date axis starts hidden. buildChart() shows it only when at least one series has
        // data. Times are formatted like "14:05" and dates like "31-12" (DateAxisX defaults).
        dateAxis = new DateAxisX(context);
        dateAxis.setVisible(false);
        setElement(dateAxis, Position.BOTTOM);

        // Value axes for series 0 and 1; each shows only while its series has points.
        setElement(new NumberAxisY(context, 0), Position.LEFT);
        setElement(new NumberAxisY(context, 1), Position.RIGHT);

        // The grid, paths and empty label share the centre. The grid is first so it is drawn
        // under the paths; path slots follow at CENTER_PATH_SLOT + series index.
        grid = new ChartGrid(context);
        grid.setVisible(false);
        center.add(grid);
        center.add(new ChartPathV2(context, 0));
        center.add(new ChartPathV2(context, 1));

        emptyLabel = new ChartEmpty(context);
        center.add(emptyLabel);
        setElement(center, Position.CENTER);
    }

    /**
     * Index in the centre stack of the path for series 0.
     */
    public static final int CENTER_PATH_SLOT = 1;

    public final DateAxisX    dateAxis;
    public final ChartGrid    grid;
    public final StackElement center = new StackElement();
    public final ChartEmpty   emptyLabel;

    public DateAxisX getDateAxisX()
    {
        return dateAxis;
    }

    public void setEmptyText(String message)
    {
        emptyLabel.setEmptyText(message);
    }

    /**
     * Replaces the element that draws series seriesIndex (0 or 1).
     */
    public void setChartPath(int seriesIndex, ChartElement path)
    {
        center.set(CENTER_PATH_SLOT + seriesIndex, path);
    }

    @Override
    public void buildChart()
    {
        // An empty series list, or series that all have no points, counts as no data: only the
        // empty label is shown, and the date axis and grid are hidden. Both branches set
        // visibility before super.buildChart(), so the flags apply in the same pass.
        boolean hasData = false;
        for(ChartSeriesView<Date, Float> serie : getSeries())
        {
            if(serie.isVisible())
            {
                hasData = true;
                break;
            }
        }

        emptyLabel.setVisible(!hasData);
        dateAxis.setVisible(hasData);
        grid.setVisible(hasData);
        super.buildChart();
    }
}
