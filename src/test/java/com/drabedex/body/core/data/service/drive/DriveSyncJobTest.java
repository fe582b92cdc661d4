/*
 * Runs the Drive sync end to end against a LocalDriveServer held in a temporary folder, whose root
 * URL reaches the app through the LocalSignIn.ROOT_URL_SETTING system property. install() starts a
 * DataService; stash() stops it and moves the database, the files and both preference sets aside;
 * unstash() puts one set back and starts the service again. This is how one process plays two
 * devices, and a stash must always come before the next install. settle() advances the service
 * looper, so the delayed uploads and state saves run within the test. addMeasurement saves rows
 * and notifies the service, and onDrive asks the server whether a row's file exists.
 */
package com.drabedex.body.core.data.service.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.core.data.service.DataService;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.units.MeasureType;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localdrive.LocalDriveServer;
import localdrive.LocalSignIn;

/**
 * Google Drive against the local Drive replacement: connecting uploads the data, a fresh
 * install connected to the same Drive receives it, a change on one device reaches the other after
 * a sync, and after disconnecting nothing more is uploaded. Two installs share this process, so a
 * "device" is the app's database, files and preferences, swapped in and out between steps.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveSyncJobTest
{
    /**
     * Holds both the Drive server's storage and every stashed device folder; JUnit deletes it
     * after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    Context context;
    LocalDriveServer drive;
    /**
     * Replaced by every install(); tearDown destroys whichever service is current at the end.
     */
    ServiceController<DataService> controller;
    DataService service;

    @Before
    public void setUp() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        drive = new LocalDriveServer(0, temp.newFolder("drive")).start();
        // Set before any service starts, so every install signs in to this local server.
        System.setProperty(LocalSignIn.ROOT_URL_SETTING, drive.getRootUrl());
    }

    @After
    public void tearDown()
    {
        // The helper is kept in statics that outlive this test's application.
        controller.destroy();
        OpenHelperManager.releaseHelper();
        DataBaseHelper.instance = null;
        AbstractDataBaseHelper.instance = null;
        // Cleared after the service is destroyed, and the server is stopped last, so no late
        // request is left without a server.
        System.clearProperty(LocalSignIn.ROOT_URL_SETTING);
        drive.stop();
    }

    @Test
    public void twoInstallsShareMeasurementsThroughDrive() throws Exception
    {
        // Device A: a measurement, then Drive is turned on (as GoogleDriveInitFragment does).
        install();
        MeasurementDb first = addMeasurement("first");
        // The preference is set before connecting, in the same order the app uses.
        MainPreference.DRIVE_ENABLED.setValue(context, true);
        service.createBinder().connectToGoogleDrive();
        settle();
        assertTrue(onDrive(first));
        // A's folder is kept to bring A back later; A's data no longer sits in the app's own
        // paths.
        File deviceA = stash();

        // Device B, a fresh install: connecting downloads A's data.
        install();
        // The stash left B with no database, no files and empty preferences, so everything B shows
        // after settling came from Drive.
        service.createBinder().connectToGoogleDrive();
        settle();
        assertEquals("first", measurements().get(0).getNote());
        MeasurementDb second = addMeasurement("second");
        // Lets B's upload of the second measurement run before B is stashed.
        settle();
        // B's folder is not needed again; only its uploads matter.
        stash();

        // Back on A: Drive reconnects on start; a forced sync brings B's measurement.
        unstash(deviceA);
        // forceSyncDrive returns true when the sync succeeded; only then is B's measurement in A's
        // database.
        assertTrue(service.forceSyncDrive());
        assertEquals(2, measurements().size());

        // Disconnected, a new measurement stays local.
        service.createBinder().disconnectGoogleDrive();
        MeasurementDb third = addMeasurement("third");
        settle();
        // The third row is absent from Drive, while the second row from before the disconnect is
        // still there.
        assertFalse(onDrive(third));
        assertTrue(onDrive(second));
    }

    boolean onDrive(MeasurementDb measurement)
    {
        // Each measurement's Drive file name contains its id and its creation date, so a row's
        // file can be found without knowing how the file is laid out.
        String name = "measurement-" + measurement.getId() + "-" + measurement.getCreateDate();
        // The query returns a "files" array; a non-empty array means at least one file name
        // matched.
        return !drive.list("name contains '" + name + "'").getAsJsonArray("files").isEmpty();
    }

    List<MeasurementDb> measurements()
    {
        return service.getDataBaseHelper().getMeasurementDao().queryForAll();
    }

    /**
     * Saves a measurement the way CreateOrUpdateMeasurementResolver does and tells the service.
     */
    MeasurementDb addMeasurement(String note)
    {
        DataBaseHelper helper = service.getDataBaseHelper();
        List<ProfileDb> profiles = helper.getProfileDao().queryForAll();
        // The first profile and the first measure are reused when they exist, so every measurement
        // on both devices hangs off the same pair of rows.
        ProfileDb profile = profiles.isEmpty() ? null : profiles.get(0);
        if (profile == null)
        {
            profile = new ProfileDb("Ann", null);
            // The creation date is set before the row is stored; onDrive later builds the file
            // name from it.
            profile.setCreationDateOnNow();
            helper.getProfileDao().create(profile);
            // Each new row is reported to the service, because sync only hears of changes through
            // notifyObjectChange.
            service.notifyObjectChange(profile);
        }
        List<MeasureDb> measures = helper.getMeasureDao().queryForAll();
        MeasureDb measure = measures.isEmpty() ? null : measures.get(0);
        if (measure == null)
        {
            measure = new MeasureDb(MeasureDefinition.WEIGHT, MeasureType.WEIGHT, WorkoutPlanColor.COLOR_1);
            measure.setProfile(profile);
            measure.setCreationDateOnNow();
            helper.getMeasureDao().create(measure);
            service.notifyObjectChange(measure);
        }
        MeasurementDb measurement = new MeasurementDb(measure);
        measurement.setProfile(profile);
        measurement.setDouble(0, 70.5);
        measurement.setNote(note);
        // The date is taken from the clock, so notes and not dates tell the measurements apart in
        // the asserts.
        measurement.setDate(System.currentTimeMillis());
        measurement.setCreationDateOnNow();
        helper.getMeasurementDao().create(measurement);
        service.notifyObjectChange(measurement);
        return measurement;
    }

    /**
     * Lets the service thread run its queued and delayed sync steps (5 s uploads, 8 s state save).
     */
    void settle()
    {
        // Backup work then runs on the calling thread inside the looper steps; it is set again on
        // each call because every install makes a new service.
        service.driveSync.backupExecutor = Runnable::run;
        // Three rounds of 10 s, 30 s of looper time in all, cover the 5 s upload delay and the 8 s
        // state save, including steps that earlier steps post.
        for (int i = 0; i < 3; i++)
            shadowOf(service.getLooper()).idleFor(Duration.ofSeconds(10));
    }

    void install()
    {
        controller = Robolectric.buildService(DataService.class);
        // create() runs onCreate, which also opens the database helper for this install.
        service = controller.create().get();
    }

    /**
     * Stops the service and moves this install's database, files and preferences aside.
     */
    File stash() throws Exception
    {
        File dir = temp.newFolder();
        // The service is stopped and the static helper instances are cleared before the database
        // file is moved, so the next install opens a new helper and not this one.
        controller.destroy();
        OpenHelperManager.releaseHelper();
        DataBaseHelper.instance = null;
        AbstractDataBaseHelper.instance = null;
        File db = context.getDatabasePath(DataBaseHelper.DATABASE_NAME);
        Files.move(db.toPath(), new File(dir, db.getName()).toPath());
        // Everything in the files directory moves, so the next install starts with the directory
        // empty.
        for (File file : context.getFilesDir().listFiles())
            Files.move(file.toPath(), new File(dir, file.getName()).toPath());
        // The File is only a key into savedPreferences; nothing is written to that path.
        savePreferences(context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE), new File(dir, "app.prefs"));
        savePreferences(PreferenceManager.getDefaultSharedPreferences(context), new File(dir, "default.prefs"));
        return dir;
    }

    void unstash(File dir) throws Exception
    {
        for (File file : dir.listFiles())
        {
            // The database is copied back and replaces any file already there; the copy stays in
            // the stash folder.
            if (file.getName().equals(DataBaseHelper.DATABASE_NAME))
                Files.copy(file.toPath(), context.getDatabasePath(file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            else if (!file.getName().endsWith(".prefs"))
                Files.move(file.toPath(), new File(context.getFilesDir(), file.getName()).toPath());
        }
        loadPreferences(context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE), new File(dir, "app.prefs"));
        loadPreferences(PreferenceManager.getDefaultSharedPreferences(context), new File(dir, "default.prefs"));
        // The service starts only after the database, files and preferences are back, so it sees
        // device A's full state when it starts.
        install();
        settle();
    }

    /**
     * Static, so the snapshots are kept across installs within the test; they are keyed by each
     * stash folder's path.
     */
    static Map<File, Map<String, ?>> savedPreferences = new HashMap<>();

    static void savePreferences(SharedPreferences preferences, File key)
    {
        savedPreferences.put(key, new HashMap<>(preferences.getAll()));
        // Clearing makes the next install start with empty preferences, as on a fresh device.
        preferences.edit().clear().commit();
    }

    static void loadPreferences(SharedPreferences preferences, File key)
    {
        // The existing values are cleared before the restore, so no key from the other device
        // survives; get() needs the key to have been saved by savePreferences first.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Map.Entry<String, ?> entry : savedPreferences.get(key).entrySet())
        {
            Object value = entry.getValue();
            if (value instanceof Boolean)
                editor.putBoolean(entry.getKey(), (Boolean) value);
            else if (value instanceof Integer)
                editor.putInt(entry.getKey(), (Integer) value);
            else if (value instanceof Long)
                editor.putLong(entry.getKey(), (Long) value);
            else if (value instanceof Float)
                editor.putFloat(entry.getKey(), (Float) value);
            else
                editor.putString(entry.getKey(), String.valueOf(value));
        }
        editor.commit();
    }
}
