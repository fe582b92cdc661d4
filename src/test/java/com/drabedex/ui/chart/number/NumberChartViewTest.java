/*
 * Builds a NumberChartView the way the statistics screens fill it, then checks the ChartData it
 * computes: the value-axis range, one date label per point, and the empty state. The chart helper
 * is the shared setup. It adds the series, the date formatter and the navigation position, then
 * sizes the view with measure and layout. Only after that does buildChart run on the test thread
 * to produce the bitmap and axis info the tests read.
 */
package com.drabedex.ui.chart.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.drabedex.ui.chart.ChartData;
import com.drabedex.ui.chart.ChartPathV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The statistics and indicator screens fill a NumberChartView the same way: a ChartPathV2 for
 * series 0, one ArraySeries of dated values, dd-MM labels, then the latest points.
 */
// Legacy Paint copies drop the text size, which the axes measure with; native graphics keeps it.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NumberChartViewTest
{
    /**
     * One day in milliseconds. Points are placed exactly one day apart from the fixed START
     * instant, so the labels never depend on the clock.
     */
    static final long DAY = 86400000L;
    static final long START = 1700000000000L;

    /**
     * The values are boxed Floats so a test can pass null for a point without a value. Value i is
     * dated START + i days.
     */
    NumberChartView chart(Float... values)
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberChartView chart = new NumberChartView(activity, null);
        // Built here on the test thread instead of the chart's own thread.
        chart.handlerThread.quit();

        chart.setChartPath(0, new ChartPathV2(activity, 0));
        chart.removeAllSeries();
        ArraySeries<Float> series = new ArraySeries<>(0xFF3F51B5, "");
        // Example: four values are dated START, START + 1 day, START + 2 days and START + 3 days.
        // i * DAY is long arithmetic because DAY is long, so it cannot overflow int.
        for (int i = 0; i < values.length; i++)
            series.add(new Date(START + i * DAY), values[i]);
        chart.addSeries(series);
        chart.getDateAxisX().setDateFormatter(new SimpleDateFormat("dd-MM"));
        // The label test expects all four days, so after this move the visible range must cover
        // every point.
        chart.getNavigation().moveToLatestPoint();

        // Exact 600 by 400 specs give the view a fixed size without a parent. layout applies that
        // size, and buildChart then draws into chart.bitmap on this thread because the handler
        // thread has been quit.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        chart.buildChart();
        return chart;
    }

    @Test
    public void plotsValuesOverDates()
    {
        // Example: the minimum 69.9 gives a start of 69, and the maximum 72.8 must fit under the
        // end value.
        NumberChartView chart = chart(70.2f, 71.5f, 69.9f, 72.8f);

        ChartData<Date, Float> data = chart.getChartInfo();
        // A bitmap together with a hidden empty label shows that buildChart drew real data rather
        // than the empty state.
        assertNotNull(chart.bitmap);
        assertFalse(chart.emptyLabel.isVisible());
        assertTrue(chart.getDateAxisX().isVisible());

        // The value axis starts at the whole number below the minimum and covers the maximum.
        assertEquals(69f, data.getAxisYInfo(0).getStartValue(), 0f);
        assertTrue(data.getAxisYInfo(0).getEndValue() >= 72.8f);

        // One label per day, left to right, in the caller's format.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM");
        List<String> labels = new ArrayList<>();
        // Positions must rise strictly, so each label lies to the right of the one before.
        // NEGATIVE_INFINITY lets the first entry pass.
        float lastPosition = Float.NEGATIVE_INFINITY;
        for (ChartData.AxisEntry entry : data.getAxisXInfo())
        {
            labels.add(entry.value);
            assertTrue(entry.position > lastPosition);
            lastPosition = entry.position;
        }
        // Each expected label formats START + i days with dd-MM, in order, so a skipped, repeated
        // or reordered day fails the list comparison.
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 4; i++)
            expected.add(format.format(new Date(START + i * DAY)));
        assertEquals(expected, labels);
    }

    @Test
    public void flatAndMissingValues()
    {
        // One value still gets a range: one unit each side of it.
        NumberChartView single = chart(70f);
        // A flat range from 70 to 70 would have zero height. The assertions instead require 69
        // below the value and at least 71 above it.
        assertEquals(69f, single.getChartInfo().getAxisYInfo(0).getStartValue(), 0f);
        assertTrue(single.getChartInfo().getAxisYInfo(0).getEndValue() >= 71f);

        // Points without values: only the empty label is shown.
        NumberChartView empty = chart(null, null);
        assertTrue(empty.emptyLabel.isVisible());
        // The date axis is hidden as well, so no labels are drawn for the two dated points that
        // carry no value.
        assertFalse(empty.getDateAxisX().isVisible());
    }
}
