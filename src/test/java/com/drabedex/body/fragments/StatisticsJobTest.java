/*
 * Checks the statistics screen's summary of the weight measure for two date ranges on the data of
 * StatsJobTestBase. The helpers find a spinner position by measure definition and read the value
 * label of a summary row. They also assert a row's chart and its six labels in one call.
 */
package com.drabedex.body.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.fragments.statistics.StatisticsFragment;
import com.drabedex.body.ui.R;
import com.drabedex.ui.chart.number.NumberChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Statistics, from the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest extends StatsJobTestBase
{
    /**
     * Returns the first position whose item's measure has the given definition, or -1 when none
     * does.
     */
    public static int positionOf(Spinner spinner, MeasureDefinition definition)
    {
        for (int i = 0; i < spinner.getCount(); i++)
            if (((StatisticsFragment.MeasureSpinnerItem) spinner.getItemAtPosition(i)).measure.getDefinition() == definition)
                return i;
        return -1;
    }

    public static String value(View row, int id)
    {
        return ((com.drabedex.body.views.ValueLabelView) row.findViewById(id)).getValueView().getText().toString();
    }

    /**
     * The row must hold a chart with exactly one series of points entries. minMaxChange is max
     * minus min and firstLastChange is last minus first; for example, 80 then 78 give +2 kg and -2
     * kg.
     */
    public static void assertSummary(View row, int points, String min, String max, String minMaxChange, String first, String last, String firstLastChange)
    {
        NumberChartView chart = row.findViewById(R.id.km_myafcbxavs_thjrm);
        assertEquals(1, chart.getSeries().size());
        assertEquals(points, chart.getSeriesLength());
        assertEquals(min, value(row, R.id.km_myafcbxavs_diwVtfze));
        assertEquals(max, value(row, R.id.km_myafcbxavs_dagVtfze));
        assertEquals(minMaxChange, value(row, R.id.km_myafcbxavs_diwMtrChmhpiVtlxv));
        assertEquals(first, value(row, R.id.km_myafcbxavs_wiasmVflgy));
        assertEquals(last, value(row, R.id.km_myafcbxavs_cabtVuquq));
        assertEquals(firstLastChange, value(row, R.id.km_myafcbxavs_wiasmLfsfCqefzeVrlde));
    }

    /**
     * Weight over a month (the last two days: 80, 78) and over a year (all three: 83, 80, 78).
     */
    @Test
    public void statisticsShowsWeightForShortAndLongRange()
    {
        enterAll(true);
        StatisticsFragment statistics = (StatisticsFragment) openBottomItem(R.id.vego_nmprksmire_bttnnsfclw);
        Spinner measures = statistics.viewHolder.measureSpinner;
        measures.setSelection(positionOf(measures, MeasureDefinition.WEIGHT));
        settle();

        ViewGroup rows = statistics.viewHolder.valuesContainer;
        assertEquals(1, rows.getChildCount());
        // The default range reaches back to the day 10 days ago but not to 60, so only 80 and 78
        // count: min 78, max 80, first 80, last 78.
        assertSummary(rows.getChildAt(0), 2, "78 kg", "80 kg", "+2 kg", "80 kg", "78 kg", "-2 kg");

        // Spinner positions follow DateRange's declaration order, so the enum's ordinal selects
        // the year.
        statistics.viewHolder.dateRangeSpinner.setSelection(DateRange.YEAR.ordinal());
        settle();
        assertEquals(1, rows.getChildCount());
        // The year takes in all three days. Min 78 and max 83 give +5 kg, and first 83 to last 78
        // gives -5 kg.
        assertSummary(rows.getChildAt(0), 3, "78 kg", "83 kg", "+5 kg", "83 kg", "78 kg", "-5 kg");
    }
}
