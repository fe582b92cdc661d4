/*
 * Gives the statistics, goals and indicators tests a common setup. Before each test it stores a
 * profile, records its id in preferences and registers a DataService binder with Robolectric.
 * enterAll then writes the five measures, and openBottomItem starts the activity and opens the
 * screen under test. DAYS_AGO and WEIGHT are parallel arrays, so the value at index i is dated
 * DAYS_AGO[i] days back. settle() follows every step that may load data or wait on the service.
 */
package com.drabedex.body.fragments;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.core.data.service.DataService;
import com.drabedex.units.MeasureType;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.common.Gender;

/**
 * Shared start of the statistics, goals and indicators job tests: a female profile (30) with
 * weight, height, waist, hips and neck entered on three days (60 days ago, 10 days ago and today),
 * the launcher activity, and the bottom bar item that opens the screen.
 */
public abstract class StatsJobTestBase
{
    /**
     * Index order matches the value arrays passed to enter: oldest first, today last.
     */
    public static final int[] DAYS_AGO = { 60, 10, 0 };
    public static final double[] WEIGHT = { 83, 80, 78 };

    public BodyActivity activity;
    public ProfileDb profile;

    @Before
    public void createProfile()
    {
        Context context = RuntimeEnvironment.getApplication();
        // The "ca" flag and the profile id under "md" are written with commit before any activity
        // exists, just as HistoryTestSupport.start does.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ca", true).commit();
        DataBaseHelper db = DataBaseHelper.getInstance(context);
        profile = new ProfileDb("Anna", Gender.FEMALE);
        Calendar born = Calendar.getInstance();
        // Thirty years plus ten more days puts the birthday ten days behind, so the profile's age
        // is 30 whatever today's date is.
        born.add(Calendar.YEAR, -30);
        born.add(Calendar.DAY_OF_MONTH, -10);
        profile.setBirthDate(born.getTimeInMillis());
        profile.setCreationDateOnNow();
        db.getProfileDao().create(profile);
        context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE).edit().putInt("md", profile.getId()).commit();

        // Robolectric binds no service by itself: hand the activity's bridge the real DataService.
        DataService service = Robolectric.buildService(DataService.class).create().get();
        // Registering the binder here, in @Before, puts it in place before any test builds the
        // activity.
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
        // Lengths are stored in metres: 1.70 is the 170 cm height and 0.76 is the 76 cm waist the
        // indicators read.
        enter(db, MeasureDefinition.HEIGHT, MeasureType.LENGTH, new double[] { 1.70, 1.70, 1.70 });
        enter(db, MeasureDefinition.WAIST, MeasureType.LENGTH, new double[] { 0.80, 0.78, 0.76 });
        // With null, enter still creates the hips measure but adds no measurements to it.
        enter(db, MeasureDefinition.HIPS, MeasureType.LENGTH, withHips ? new double[] { 1.00, 1.00, 0.98 } : null);
        enter(db, MeasureDefinition.NECK, MeasureType.LENGTH, new double[] { 0.34, 0.34, 0.33 });
    }

    public MeasureDb enter(DataBaseHelper db, MeasureDefinition definition, MeasureType type, double[] values)
    {
        MeasureDb measure = new MeasureDb(definition, type, WorkoutPlanColor.COLOR_1);
        measure.setProfile(profile);
        measure.setCreationDate(System.currentTimeMillis());
        db.getMeasureDao().create(measure);
        // values may hold at most three entries, because each index also reads DAYS_AGO. A null
        // array skips the loop.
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
        // Each of the thirty rounds advances the main looper's clock by 100 ms (3 s in all) and
        // sleeps 20 ms of real time so worker threads can post back. The final idle runs whatever
        // is due by then.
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
        // Each call builds a new activity and stores it in the field the tests read.
        activity = Robolectric.buildActivity(BodyActivity.class).setup().get();
        settle();
        activity.findViewById(itemId).performClick();
        settle();
        return activity.getHelper().getFragmentChanger().currentFragment();
    }

}
