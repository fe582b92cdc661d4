/*
 * Runs backup, restore and the Drive setup step of the start queue against the real activity,
 * using stored data made by seed. setUp resets the application, accepts the EULA and turns Drive
 * off; the Drive test clears that setting again so that the start queue offers Drive. tearDown
 * drops the statics that StartJobsTest keeps, so each test starts the activity anew.
 */
package com.drabedex.body.fragments.settings;

import static com.drabedex.body.StartJobsTest.clickDialogButton;
import static com.drabedex.body.StartJobsTest.current;
import static com.drabedex.body.StartJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.StartJobsTest;
import com.drabedex.body.core.UnitsImpl;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.core.data.service.DataService;
import com.drabedex.body.core.settings.CachePreference;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.fragments.GoogleDriveInitFragment;
import com.drabedex.body.fragments.history.HistoryListFragment;
import com.drabedex.body.ui.R;
import com.drabedex.units.MeasureType;
import com.drabedex.units.Units;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.common.Gender;
import localdrive.LocalDriveServer;
import localdrive.LocalSignIn;

/**
 * Local backup and restore from the launcher activity: drawer Settings → Backup.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest
{
    Context context;
    BodyActivity activity;

    @Before
    public void setUp() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        // The start helper's running activity is cleared along with the application state.
        StartJobsTest.running = null;
        StartJobsTest.freshApplication(context);
        CachePreference.EULA.setValue(context, true);
        MainPreference.DRIVE_ENABLED.setValue(context, false);
    }

    @After
    public void tearDown() throws Exception
    {
        StartJobsTest.dropStatics();
    }

    ProfileDb profile;
    MeasureDb measure;

    /**
     * A profile with a weight measure and two measurements, as stored by earlier use.
     */
    void seed()
    {
        DataBaseHelper db = DataBaseHelper.getInstance(context);
        profile = new ProfileDb("Ann", Gender.FEMALE);
        profile.setCreationDateOnNow();
        db.getProfileDao().create(profile);
        // The profile is made current by id, so the activity opens on it.
        MainPreference.PROFILE_ID.setValue(context, profile.getId());
        measure = new MeasureDb(MeasureDefinition.WEIGHT, MeasureType.WEIGHT, WorkoutPlanColor.COLOR_1);
        measure.setProfile(profile);
        measure.setCreationDateOnNow();
        db.getMeasureDao().create(measure);
        for (double value : new double[]{70.5, 71.0})
        {
            MeasurementDb measurement = new MeasurementDb(measure);
            measurement.setProfile(profile);
            // Each value is stored at index 0; 70.5 and 71.0 give two rows, the count the restore
            // test checks for.
            measurement.setDouble(0, value);
            measurement.setCreationDateOnNow();
            db.getMeasurementDao().create(measurement);
        }
    }

    static void tap(View row)
    {
        // Preference rows respond on their outer container, so the click goes there; settle then
        // lets the next screen or dialog come up.
        row.findViewById(R.id.preference_layOuterContainer).performClick();
        settle();
    }

    @Test
    public void backupThenRestoreBringsBackMeasurementsAndSetting() throws Exception
    {
        seed();
        DataBaseHelper db = DataBaseHelper.getInstance(context);
        // Pounds is the setting that must survive: it is set before the backup, switched to
        // kilograms after it, and expected back as pounds after the restore.
        UnitsImpl.WEIGHT_UNIT.setValue(context, Units.weight().LB);

        activity = StartJobsTest.start().get();
        StartJobsTest.openDrawerItem(activity, R.id.vego_nmprksmire_bemnnnsm);
        tap(((SettingsFragment) current(activity)).views.prfBackup);
        BackupFragment backup = (BackupFragment) current(activity);

        tap(backup.viewHolder.backupView);
        // Confirms the backup, after which the restore row must be enabled.
        clickDialogButton(R.id.drabedexDialog_btnPositive);
        assertTrue(backup.viewHolder.restoreView.isEnabled());

        // All measurements are deleted so that the restore has something to bring back.
        db.getMeasurementDao().delete(db.getMeasurementDao().queryForAll());
        UnitsImpl.WEIGHT_UNIT.setValue(context, Units.weight().KG);

        tap(backup.viewHolder.restoreView);
        clickDialogButton(R.id.drabedexDialog_btnPositive);
        // The helper is fetched again after the restore rather than reused from before it.
        db = DataBaseHelper.getInstance(context);
        assertEquals(2, db.getMeasurementDao().queryForAll().size());
        assertEquals(Units.weight().LB, UnitsImpl.WEIGHT_UNIT.getValue(context));
    }

    /**
     * Drive from the start queue: with Drive never set up, the queue offers it; connecting to the
     * local Drive signs in, runs the first sync, uploads the profile and measure, and the queue
     * goes on to History.
     */
    @Test
    public void driveSetupFromStartQueueUploadsAndGoesOn() throws Exception
    {
        // A new folder for each run, named from nanoTime, keeps files from earlier runs out of the
        // listings below.
        File folder = new File("target/drive-" + System.nanoTime());
        LocalDriveServer drive = new LocalDriveServer(0, folder).start();
        // Points the local sign-in at this server; the property is cleared in finally so it does
        // not carry over into other tests.
        System.setProperty(LocalSignIn.ROOT_URL_SETTING, drive.getRootUrl());
        try
        {
            seed();
            // Cleared rather than set to false, so Drive counts as never set up and the start
            // queue shows its setup screen first.
            MainPreference.DRIVE_ENABLED.clear(context);
            activity = StartJobsTest.start().get();
            GoogleDriveInitFragment init = (GoogleDriveInitFragment) current(activity);

            DataService service = (DataService) activity.getDataServiceBridge().getBinder().service;
            // Backup work runs on the calling thread instead of an executor, so idling the service
            // looper drives it.
            service.driveSync.backupExecutor = Runnable::run;
            init.viewHolder.buttonOk.performClick();
            // The service thread's delayed sync steps (5 s uploads), then the results on the main thread.
            for (int i = 0; i < 3; i++)
            {
                // Three rounds of 10 s of looper time, 30 s in all, cover the delayed 5 s upload
                // steps; settle after each round lets the main thread take their results.
                shadowOf(service.getLooper()).idleFor(Duration.ofSeconds(10));
                settle();
            }

            assertTrue(MainPreference.DRIVE_ENABLED.getValue(context));
            assertTrue(current(activity) instanceof HistoryListFragment);
            // Uploaded files are found by a name prefix built from the stored ids, with one query
            // for the profile and one for the measure.
            assertFalse(drive.list("name contains 'profile-" + profile.getId() + "-'").getAsJsonArray("files").isEmpty());
            assertFalse(drive.list("name contains 'measure-" + measure.getId() + "-'").getAsJsonArray("files").isEmpty());
        }
        finally
        {
            System.clearProperty(LocalSignIn.ROOT_URL_SETTING);
            // The server is stopped even when an assertion fails.
            drive.stop();
        }
    }
}
