/*
 * Tests the local backup by running BackupRepositoryImpl's resolvers directly against a
 * DataService that Robolectric has created. Each resolver goes through run(), which calls onCreate
 * with the service and then onExecute, so it reaches the service's database helper and its
 * APP_PREFERENCES. The main test follows a fixed order: add data, back up, damage both the table
 * and a setting, restore, then compare. tearDown destroys the service and clears the static helper
 * instances, so the next test opens its database fresh.
 */
package com.drabedex.body.core.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.database.service.ServiceActionResolver;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.drabedex.units.MeasureType;
import com.drabedex.utils.actions.None;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/**
 * Local backup and restore: a backup written after adding two measurements brings them back,
 * with the settings, after they were deleted; without the backup file the restore row stays off
 * and a restore reports failure.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobTest
{
    ServiceController<DataService> controller;
    DataService service;
    SharedPreferences settings;

    @Before
    public void setUp()
    {
        // create() runs the service's onCreate, so getDataBaseHelper() can be called from the very
        // first test step.
        controller = Robolectric.buildService(DataService.class).create();
        service = controller.get();
        // The restore test expects this preferences file to come back from the backup together
        // with the tables.
        settings = service.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown()
    {
        // The helper is kept in statics that outlive this test's application.
        controller.destroy();
        // The helper is released first, then both static instances are nulled, so the next
        // getInstance builds a new helper on the next test's application.
        OpenHelperManager.releaseHelper();
        DataBaseHelper.instance = null;
        AbstractDataBaseHelper.instance = null;
    }

    @Test
    public void backupRestoresDeletedMeasurementsAndSettings() throws Exception
    {
        DataBaseHelper helper = service.getDataBaseHelper();
        ProfileDb profile = new ProfileDb("Ann", null);
        helper.getProfileDao().create(profile);
        // The profile is created before the measure and the measurements, so each of them can
        // point at a row that has an id.
        MeasureDb measure = new MeasureDb(MeasureDefinition.WEIGHT, MeasureType.WEIGHT, WorkoutPlanColor.COLOR_1);
        measure.setProfile(profile);
        helper.getMeasureDao().create(measure);
        for (double value : new double[]{70.5, 71.0})
        {
            MeasurementDb measurement = new MeasurementDb(measure);
            measurement.setProfile(profile);
            // The value goes into slot 0, the slot read back by getDouble(0) after the restore.
            measurement.setDouble(0, value);
            helper.getMeasurementDao().create(measurement);
        }
        // Written before the backup, so the backup holds unit_weight "lb" and the profile id
        // stored under "md".
        settings.edit().putInt("md", profile.getId()).putString("unit_weight", "lb").commit();

        // BackupResolver returns true when the backup file was written.
        assertTrue(run(new BackupRepositoryImpl.BackupResolver()));
        // Once a backup exists, the info resolver returns a non-null result.
        assertNotNull(run(new BackupRepositoryImpl.GetBackupInfoResolver()));

        // Every measurement is deleted, so finding two afterwards can only come from the restore.
        helper.getMeasurementDao().delete(helper.getMeasurementDao().queryForAll());
        // The setting is changed after the backup, so reading "lb" at the end shows that the
        // restore also overwrote preferences.
        settings.edit().putString("unit_weight", "kg").commit();

        assertTrue(run(new BackupRepositoryImpl.RestoreResolver()));
        assertEquals(2, helper.getMeasurementDao().queryForAll().size());
        // The second row read back holds 71.0, the second value saved, so the test expects the
        // restored rows in the order they were created.
        assertEquals(71.0, helper.getMeasurementDao().queryForAll().get(1).getDouble(0), 0.001);
        assertEquals("lb", settings.getString("unit_weight", null));
    }

    @Test
    public void restoreWithoutBackupFileFails() throws Exception
    {
        // File.delete's result is ignored; the file is absent afterwards either way, whether or
        // not an earlier run left one.
        new File(BackupRepositoryImpl.getBackupDir(service), "backup.dat").delete();

        // With no file present, the info resolver returns null.
        assertNull(run(new BackupRepositoryImpl.GetBackupInfoResolver()));
        // The restore reports false instead of throwing.
        assertFalse(run(new BackupRepositoryImpl.RestoreResolver()));
    }

    /**
     * Runs a resolver the way the data service runs a request.
     */
    <R> R run(ServiceActionResolver<None, R, DataService> resolver) throws Exception
    {
        // onCreate must come first, because it gives the resolver the service that onExecute then
        // works against.
        resolver.onCreate(service);
        return resolver.onExecute(None.NONE);
    }
}
