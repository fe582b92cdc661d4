/*
 * Checks the indicators screen against values computed from the shared profile and measurements of
 * StatsJobTestBase. showIndicator selects a spinner position, waits, and then reads the child
 * fragment the screen hosts in one container. From it, it takes the value text and the label of
 * the band row it marks. The main test walks all six positions in spinner order and compares both
 * strings with precomputed results. The second test leaves out hip values and checks that the Navy
 * indicator shows its empty state and offers hips alone for entry.
 */
package com.drabedex.body.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.fragments.indicators.BaseIndicatorFragment;
import com.drabedex.body.fragments.indicators.BodyFatNavyIndicatorFragment;
import com.drabedex.body.fragments.indicators.IndicatorWithChartFragment;
import com.drabedex.body.fragments.indicators.IndicatorsFragment;
import com.drabedex.body.fragments.measurement.AddGroupMeasurementsFragment;
import com.drabedex.body.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Indicators, from the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorsJobTest extends StatsJobTestBase
{
    /**
     * Shows the indicator at this spinner position; returns its value text and the name of the
     * highlighted band.
     */
    public String[] showIndicator(IndicatorsFragment indicators, int position)
    {
        indicators.viewHolder.indicatorSpinner.setSelection(position);
        settle();
        // The hosted indicator is looked up again after each selection, so the fragment read
        // always belongs to the position just chosen.
        IndicatorWithChartFragment<?> shown = (IndicatorWithChartFragment<?>) indicators.getChildFragmentManager().findFragmentById(R.id.km_csduwjxgks_towttcsed);
        String band = null;
        ViewGroup bands = shown.viewHolder.bmiValues;
        for (int i = 0; i < bands.getChildCount(); i++)
        {
            View row = bands.getChildAt(i);
            // A row counts as highlighted only when its background is a ColorDrawable of exactly
            // 0x0F000000. If several rows match, the last one wins; if none does, the returned
            // band is null.
            if (row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == 0x0F000000)
                band = ((TextView) row.findViewById(R.id.km_csduwjxgk_edi_vtfze_ccie_thot)).getText().toString();
        }
        assertEquals(View.VISIBLE, shown.viewHolder.bmiValues.getVisibility());
        assertTrue(shown.viewHolder.chart.getSeriesLength() > 0);
        // Index 0 is the formatted value as displayed and index 1 is the band label, both plain
        // strings for direct comparison.
        return new String[] { shown.viewHolder.value.getValueView().getText().toString(), band };
    }

    /**
     * Each indicator's value from today's inputs (weight 78 kg, height 170 cm, waist 76 cm,
     * hips 98 cm, neck 33 cm; female, 30) and its band.
     */
    @Test
    public void indicatorsShowFormulaValuesAndBands()
    {
        enterAll(true);
        IndicatorsFragment indicators = (IndicatorsFragment) openBottomItem(R.id.vego_nmprksmire_rnwchafiaw);
        // BMI 78 / 1.7^2; WHR 76 / 98; WHtR 76 / 170 * 100; BAI 98 / 1.7^1.5 - 18; Navy
        // 163.205 log(76 + 98 - 33) - 97.684 log(170) - 104.912; YMCA (4.15 waist - 0.082 weight
        // - 76.76) / weight * 100 in inches and pounds.
        String[][] expected = {
                { "26.99", "km_csduwjxgks_iawgx_tvqlfiazhw" },  // 25 - 30
                { "0.78", "km_csduwjxgks_iawgx_loax" },         // female 0.75 - 0.80
                { "44.71", "km_csduwjxgks_iawgx_memfclq" },     // female 42 - 49
                { "26.21", "km_csduwjxgks_iawgx_memfclq" },     // female 20-39: 21 - 33
                { "27.97%", "km_csduwjxgks_iawgx_fvqljkw" },    // female 26-30: 26.1 - 32.5
                { "19.37%", "km_csduwjxgks_iawgx_qemh" },       // female 26-30: < 20.9
        };
        // Spinner position i must match row i of expected. As traces: for BAI, 1.7^1.5 ≈ 2.2165
        // and 98 / 2.2165 ≈ 44.21, minus 18 gives 26.21. For Navy, log10(141) ≈ 2.1492 and
        // log10(170) ≈ 2.2304 give 350.76 - 217.88 - 104.912 ≈ 27.97.
        for (int i = 0; i < expected.length; i++)
        {
            String[] shown = showIndicator(indicators, i);
            assertEquals(expected[i][0], shown[0]);
            assertEquals(expected[i][1], shown[1]);
        }

        // YMCA's help names the measures its formula reads.
        IndicatorWithChartFragment<?> ymca = (IndicatorWithChartFragment<?>) indicators.getChildFragmentManager().findFragmentById(R.id.km_csduwjxgks_towttcsed);
        // After the loop the hosted fragment is the one at the last position, YMCA. Its help
        // button opens a dialog listing the measures its formula reads.
        ymca.viewHolder.helpBtn.performClick();
        settle();
        Dialog help = ShadowDialog.getLatestDialog();
        // The expected text is the two measure names joined with ", " in this order.
        assertEquals(activity.getString(R.string.km_gjaeoai_pelxhc) + ", " + activity.getString(R.string.km_gjaeoai_paljt),
                ((TextView) help.findViewById(R.id.km_csduwjxgk_kvly_nmjdMyjwmkev)).getText().toString());
    }

    /**
     * Without hips the Navy body fat of a female profile offers to add them.
     */
    @Test
    public void navyWithoutHipsOffersToAddThem()
    {
        // With false, the hips measure exists but holds no measurements, so an indicator that
        // needs hips has no input.
        enterAll(false);
        IndicatorsFragment indicators = (IndicatorsFragment) openBottomItem(R.id.vego_nmprksmire_rnwchafiaw);
        // Position 4 is the fifth row of the first test's table, the Navy body fat.
        indicators.viewHolder.indicatorSpinner.setSelection(4);
        settle();
        BaseIndicatorFragment<?> navy = (BaseIndicatorFragment<?>) indicators.getChildFragmentManager().findFragmentById(R.id.km_csduwjxgks_towttcsed);
        assertTrue(navy instanceof BodyFatNavyIndicatorFragment);
        assertEquals(View.VISIBLE, navy.viewHolder.empty.getVisibility());
        // The empty state's add button opens the group entry screen, whose params must hold hips
        // and nothing else.
        navy.viewHolder.emptyAddBtn.performClick();
        settle();
        AddGroupMeasurementsFragment add = (AddGroupMeasurementsFragment) activity.getHelper().getFragmentChanger().currentFragment();
        List<MeasureDb> offered = add.getParams();
        assertEquals(1, offered.size());
        assertEquals(MeasureDefinition.HIPS, offered.get(0).getDefinition());
    }
}
