/*
 * Tests the History screen through HistoryTestSupport. start() creates a profile with weight and
 * waist measures and opens History. addMeasurement goes through the add menu and the entry form,
 * and rows() flattens the list into strings to compare. Two tests check how entries group under
 * days and how the range and measure filters narrow them. Two check that the expiry check either
 * blocks or lets through the new measurement screen. Every test ends in finish() so the statics
 * reset for the next one.
 */
package com.drabedex.body.fragments.history;

import static com.drabedex.body.fragments.history.HistoryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.settings.CachePreference;
import com.drabedex.body.fragments.measurement.CreateMeasurementFragment;
import com.drabedex.body.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The History list and its filters, adding a measurement, and the expiry check in front of adding.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryListFragmentTest
{
    @After
    public void tearDown()
    {
        // Runs even when a test fails, so a leftover activity or database helper does not carry
        // into the next test.
        finish();
    }

    @Test
    public void measurementsOfTwoDaysShowUnderTheirDaysWithTheChange()
    {
        BodyActivity activity = start();
        passExpiryCheck();

        addMeasurement(activity, MeasureDefinition.WEIGHT, 70, 0, daysAgo(10));
        addMeasurement(activity, MeasureDefinition.WAIST, 80, 0, daysAgo(0));
        // Integer 71 with fraction 5 gives 71.5, which is 1.5 above the 70 entered ten days ago.
        addMeasurement(activity, MeasureDefinition.WEIGHT, 71, 5, daysAgo(0));

        assertTrue(current(activity) instanceof HistoryListFragment);
        List<String> rows = rows(activity);
        System.out.println("ROWS " + rows);
        // Newest day first: today's waist and weight (with +1.5 against the earlier weight), then
        // the day ten days ago with the first weight and no change.
        assertEquals(5, rows.size());
        // Row layout: 0 is today's header, 1 and 2 are today's entries, 3 is the older day's
        // header and 4 is its weight.
        assertTrue(rows.get(0).startsWith("# "));
        assertTrue(rows.get(3).startsWith("# "));
        // The order of the two entries within a day is not asserted, so the weight row is taken as
        // the one containing 71.
        String todayWeight = rows.get(1).contains("71") ? rows.get(1) : rows.get(2);
        // The pattern accepts a dot or a comma, since the decimal separator follows the locale.
        assertTrue(todayWeight, todayWeight.matches(".*\\|\\+1[.,]5.*"));
        // The row ends with the separator because the first weight has no earlier value, so its
        // change text is empty.
        assertTrue(rows.get(4), rows.get(4).matches(".*70.*\\|$"));
    }

    @Test
    public void rangeAndMeasureFiltersNarrowTheList()
    {
        BodyActivity activity = start();
        passExpiryCheck();
        addMeasurement(activity, MeasureDefinition.WEIGHT, 70, 0, daysAgo(10));
        addMeasurement(activity, MeasureDefinition.WAIST, 80, 0, daysAgo(0));
        // Two day headers plus the two entries.
        assertEquals(4, rows(activity).size());

        Spinner range = activity.findViewById(R.id.km_bnsfiac_eivk_mamyRazanShbnqvr);
        range.setSelection(DateRange.WEEK.ordinal());
        idle();
        // A week leaves out the entry from ten days back, so only today's header and the waist
        // remain.
        assertEquals(2, rows(activity).size());
        // The range is remembered for the next start.
        assertEquals(DateRange.WEEK, CachePreference.HISTORY_DATE_RANGE.getValue(activity));

        range.setSelection(DateRange.ALL.ordinal());
        idle();
        Spinner measure = activity.findViewById(R.id.km_bnsfiac_eivk_vetmzrqSymfgeu);
        // Items with a null measure are skipped, and the loop selects the weight item wherever it
        // sits.
        for (int i = 0; i < measure.getCount(); i++)
        {
            HistoryListFragment.MeasureSpinnerItem item = (HistoryListFragment.MeasureSpinnerItem) measure.getItemAtPosition(i);
            if (item.measure != null && item.measure.getDefinition() == MeasureDefinition.WEIGHT)
                measure.setSelection(i);
        }
        idle();
        List<String> rows = rows(activity);
        // With all dates but only weight shown, one header and the 70 row remain.
        assertEquals(2, rows.size());
        assertTrue(rows.get(1), rows.get(1).contains("70"));
    }

    @Test
    public void expiryDialogShowsInsteadOfAddingWhileTheCheckIsOn()
    {
        BodyActivity activity = start();

        // Without passExpiryCheck the check is still on, so the add item raises the expiry dialog.
        openAddMenuItem(activity, -1);

        assertNotNull("expiry dialog", latestDialog());
        assertTrue(current(activity) instanceof HistoryListFragment);
        // Either answer leaves the add screen closed.
        clickDialogButton(false);
        assertTrue(current(activity) instanceof HistoryListFragment);
    }

    @Test
    public void passedCheckOpensTheNewMeasurementScreen()
    {
        BodyActivity activity = start();
        passExpiryCheck();

        openAddMenuItem(activity, -1);
        // A dialog may still appear after the check is passed, and accepting it goes on to the add
        // screen.
        if (latestDialog() != null)
            clickDialogButton(true);

        assertTrue(current(activity) instanceof CreateMeasurementFragment);
    }
}
