package com.drabedex.body.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.core.data.service.DataService;
import com.drabedex.body.fragments.goals.GoalCreateFragment;
import com.drabedex.body.fragments.goals.GoalsListAdapter;
import com.drabedex.body.fragments.goals.GoalsListFragment;
import com.drabedex.body.fragments.indicators.BaseIndicatorFragment;
import com.drabedex.body.fragments.indicators.BodyFatNavyIndicatorFragment;
import com.drabedex.body.fragments.indicators.IndicatorWithChartFragment;
import com.drabedex.body.fragments.indicators.IndicatorsFragment;
import com.drabedex.body.fragments.measurement.AddGroupMeasurementsFragment;
import com.drabedex.body.fragments.statistics.StatisticsFragment;
import com.drabedex.body.ui.R;
import com.drabedex.ui.chart.number.NumberChartView;
import com.drabedex.units.MeasureType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.common.Gender;

/**
 * Statistics, goals and indicators, reached from the bottom bar the way a user does. The profile
 * (female, 30) has weight, height, waist, hips and neck entered on three days: 60 days ago, 10
 * days ago and today.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsScreensTest
{
    public static final int[] DAYS_AGO = { 60, 10, 0 };
    public static final double[] WEIGHT = { 83, 80, 78 };

    public BodyActivity activity;
    public ProfileDb profile;

    @Before
    public void createProfile()
    {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ca", true).commit();
        DataBaseHelper db = DataBaseHelper.getInstance(context);
        profile = new ProfileDb("Anna", Gender.FEMALE);
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        born.add(Calendar.DAY_OF_MONTH, -10);
        profile.setBirthDate(born.getTimeInMillis());
        profile.setCreationDateOnNow();
        db.getProfileDao().create(profile);
        context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE).edit().putInt("md", profile.getId()).commit();

        // Robolectric binds no service by itself: hand the activity's bridge the real DataService.
        DataService service = Robolectric.buildService(DataService.class).create().get();
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, DataService.class), service.onBind(new Intent(context, DataService.class)));
    }

    /**
     * Weight, height, waist, hips and neck on the three days; hips without values when withHips is
     * false.
     */
    public void enterAll(boolean withHips)
    {
        DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        enter(db, MeasureDefinition.WEIGHT, MeasureType.WEIGHT, WEIGHT);
        enter(db, MeasureDefinition.HEIGHT, MeasureType.LENGTH, new double[] { 1.70, 1.70, 1.70 });
        enter(db, MeasureDefinition.WAIST, MeasureType.LENGTH, new double[] { 0.80, 0.78, 0.76 });
        enter(db, MeasureDefinition.HIPS, MeasureType.LENGTH, withHips ? new double[] { 1.00, 1.00, 0.98 } : null);
        enter(db, MeasureDefinition.NECK, MeasureType.LENGTH, new double[] { 0.34, 0.34, 0.33 });
    }

    public MeasureDb enter(DataBaseHelper db, MeasureDefinition definition, MeasureType type, double[] values)
    {
        MeasureDb measure = new MeasureDb(definition, type, WorkoutPlanColor.COLOR_1);
        measure.setProfile(profile);
        measure.setCreationDate(System.currentTimeMillis());
        db.getMeasureDao().create(measure);
        for (int i = 0; values != null && i < values.length; i++)
        {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, -DAYS_AGO[i]);
            MeasurementDb measurement = new MeasurementDb(measure);
            measurement.setProfile(profile);
            measurement.setDate(date.getTimeInMillis());
            measurement.setDouble(0, values[i]);
            db.getMeasurementDao().create(measurement);
        }
        return measure;
    }

    public void settle()
    {
        for (int i = 0; i < 30; i++)
        {
            // Loaders answer from a worker thread; the service binds after a 500 ms delay.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        shadowOf(getMainLooper()).idle();
    }

    public Fragment openBottomItem(int itemId)
    {
        activity = Robolectric.buildActivity(BodyActivity.class).setup().get();
        settle();
        activity.findViewById(itemId).performClick();
        settle();
        return activity.getHelper().getFragmentChanger().currentFragment();
    }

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
     * J14: weight over a month (the last two days: 80, 78) and over a year (all three: 83, 80, 78).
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
        assertSummary(rows.getChildAt(0), 2, "78 kg", "80 kg", "+2 kg", "80 kg", "78 kg", "-2 kg");

        statistics.viewHolder.dateRangeSpinner.setSelection(DateRange.YEAR.ordinal());
        settle();
        assertEquals(1, rows.getChildCount());
        assertSummary(rows.getChildAt(0), 3, "78 kg", "83 kg", "+5 kg", "83 kg", "78 kg", "-5 kg");
    }

    /**
     * Shows the indicator at this spinner position; returns its value text and the name of the
     * highlighted band.
     */
    public String[] showIndicator(IndicatorsFragment indicators, int position)
    {
        indicators.viewHolder.indicatorSpinner.setSelection(position);
        settle();
        IndicatorWithChartFragment<?> shown = (IndicatorWithChartFragment<?>) indicators.getChildFragmentManager().findFragmentById(R.id.km_csduwjxgks_towttcsed);
        String band = null;
        ViewGroup bands = shown.viewHolder.bmiValues;
        for (int i = 0; i < bands.getChildCount(); i++)
        {
            View row = bands.getChildAt(i);
            if (row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == 0x0F000000)
                band = ((TextView) row.findViewById(R.id.km_csduwjxgk_edi_vtfze_ccie_thot)).getText().toString();
        }
        assertEquals(View.VISIBLE, shown.viewHolder.bmiValues.getVisibility());
        assertTrue(shown.viewHolder.chart.getSeriesLength() > 0);
        return new String[] { shown.viewHolder.value.getValueView().getText().toString(), band };
    }

    /**
     * J16: each indicator's value from today's inputs (weight 78 kg, height 170 cm, waist 76 cm,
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
        for (int i = 0; i < expected.length; i++)
        {
            String[] shown = showIndicator(indicators, i);
            assertEquals(expected[i][0], shown[0]);
            assertEquals(expected[i][1], shown[1]);
        }

        // YMCA's help names the measures its formula reads.
        IndicatorWithChartFragment<?> ymca = (IndicatorWithChartFragment<?>) indicators.getChildFragmentManager().findFragmentById(R.id.km_csduwjxgks_towttcsed);
        ymca.viewHolder.helpBtn.performClick();
        settle();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.km_gjaeoai_pelxhc) + ", " + activity.getString(R.string.km_gjaeoai_paljt),
                ((TextView) help.findViewById(R.id.km_csduwjxgk_kvly_nmjdMyjwmkev)).getText().toString());
    }

    /**
     * J16: without hips the Navy body fat of a female profile offers to add them.
     */
    @Test
    public void navyWithoutHipsOffersToAddThem()
    {
        enterAll(false);
        IndicatorsFragment indicators = (IndicatorsFragment) openBottomItem(R.id.vego_nmprksmire_rnwchafiaw);
        indicators.viewHolder.indicatorSpinner.setSelection(4);
        settle();
        BaseIndicatorFragment<?> navy = (BaseIndicatorFragment<?>) indicators.getChildFragmentManager().findFragmentById(R.id.km_csduwjxgks_towttcsed);
        assertTrue(navy instanceof BodyFatNavyIndicatorFragment);
        assertEquals(View.VISIBLE, navy.viewHolder.empty.getVisibility());
        navy.viewHolder.emptyAddBtn.performClick();
        settle();
        AddGroupMeasurementsFragment add = (AddGroupMeasurementsFragment) activity.getHelper().getFragmentChanger().currentFragment();
        List<MeasureDb> offered = add.getParams();
        assertEquals(1, offered.size());
        assertEquals(MeasureDefinition.HIPS, offered.get(0).getDefinition());
    }

    /**
     * J15: a weight goal from the FAB (start 83 kg, target 73 kg) shows the progress of the latest
     * weight (78 kg: half way) and goes away when deleted.
     */
    @Test
    public void weightGoalShowsProgressAndIsDeleted()
    {
        enterAll(true);
        GoalsListFragment goals = (GoalsListFragment) openBottomItem(R.id.vego_nmprksmire_potfx);
        assertEquals(View.VISIBLE, goals.viewHolder.emptyList.getVisibility());
        goals.viewHolder.addFab.performClick();
        settle();
        GoalCreateFragment create = (GoalCreateFragment) activity.getHelper().getFragmentChanger().currentFragment();
        assertEquals(MeasureDefinition.WEIGHT, create.getGoal().getMeasure().getDefinition());
        pickWeight(create.viewHolder.startValue, 83);
        pickWeight(create.viewHolder.goalValue, 73);
        // The toolbar's Save runs save() once the form holds a goal.
        assertTrue(create.isDataReady());
        create.save();
        settle();

        goals = (GoalsListFragment) activity.getHelper().getFragmentChanger().currentFragment();
        assertEquals(1, goals.listAdapter.getItemCount());
        RecyclerView list = goals.viewHolder.list;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        GoalsListAdapter.MeasurementViewHolder card = (GoalsListAdapter.MeasurementViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("50%", card.progressTest1.getText().toString());
        assertEquals(50, card.progress.getProgress());

        // The card's menu offers delete, which asks first.
        goals.onDeletedClicked(goals.goals.get(0));
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.drabedexDialog_btnPositive).performClick();
        settle();
        assertEquals(View.VISIBLE, goals.viewHolder.emptyList.getVisibility());
        assertEquals(View.GONE, goals.viewHolder.list.getVisibility());
    }

    /**
     * Opens the value's picker, sets the whole kilograms and confirms.
     */
    public void pickWeight(View measurementView, int kilograms)
    {
        ((com.drabedex.preference.v2.PreferenceView<?>) measurementView).outerContainer.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.mevcraxVrio_vdcun)).setValue(kilograms);
        ((NumberPicker) dialog.findViewById(R.id.mevcraxVrio_vdcunFkuhtuiw)).setValue(0);
        dialog.findViewById(R.id.drabedexDialog_btnPositive).performClick();
        settle();
    }
}
