/*
 * Tests DataBaseHelper, the ORMLite-based helper that owns the app's tables, through three cases:
 * an empty schema with foreign collections, merging rows that arrive from another device through
 * sync, and upgrading an old database in place. openDatabase opens the helper before each test
 * except those whose name starts with "upgrade"; those must first write an old-format database
 * file themselves, and only then open the helper so that it upgrades that file. closeDatabase
 * releases the helper and clears both static instances after every test, so each test gets a new
 * helper bound to its own application. The TestName rule is what tells openDatabase which test is
 * about to run.
 */
package com.drabedex.body.core.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.database.Table;
import com.drabedex.units.MeasureType;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import app.common.Gender;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBaseHelperTest
{
    /**
     * Set by openDatabase, or by an upgrade test itself once its old file is in place.
     */
    public DataBaseHelper helper;

    @Before
    public void openDatabase()
    {
        // If the helper opened first, it would create the current schema, and there would be no
        // version 2 file left to upgrade.
        if (!name.getMethodName().startsWith("upgrade"))
            helper = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * JUnit fills rule fields when the test object is constructed, so name is already set when
     * openDatabase runs, even though it is declared below it.
     */
    @Rule
    public TestName name = new TestName();

    @After
    public void closeDatabase()
    {
        // Release happens before the statics are nulled, so the old helper is closed rather than
        // simply dropped.
        OpenHelperManager.releaseHelper();
        DataBaseHelper.instance = null;
        AbstractDataBaseHelper.instance = null;
    }

    /**
     * The creation date is set by the caller rather than taken from the clock, so the sync test
     * can later find a moved row by its creationDate.
     */
    public ProfileDb createProfile(String name, long creationDate)
    {
        ProfileDb profile = new ProfileDb(name, Gender.FEMALE);
        profile.setCreationDate(creationDate);
        helper.getProfileDao().create(profile);
        return profile;
    }

    /**
     * A fresh install creates every table; a group keeps its entries and reminders through the
     * eager foreign collections, and the profile's sex is read back by name.
     */
    @Test
    public void freshDatabaseStoresProfileMeasureAndGroup()
    {
        // The table name is the assert message, so a failure names the table that was not empty.
        for (Table table : helper.getTables())
        {
            assertEquals(table.getTableName(), 0, table.getDao().countOf());
        }

        ProfileDb profile = createProfile("Ann", 100);
        MeasureDb weight = new MeasureDb(MeasureDefinition.WEIGHT, MeasureType.WEIGHT, WorkoutPlanColor.COLOR_3);
        weight.setProfile(profile);
        helper.getMeasureDao().create(weight);

        MeasureGroupDb group = new MeasureGroupDb("Morning");
        group.setProfile(profile);
        // The group is stored before entries and reminders are added, so it has an id they can
        // refer to.
        helper.getMeasureGroupDao().create(group);
        group.addEntry(new MeasureGroupEntryDb(weight));
        MeasureGroupReminderDb reminder = new MeasureGroupReminderDb();
        reminder.setDay(Calendar.MONDAY);
        // Eight hours after midnight, in milliseconds: 8 × 3,600,000 = 28,800,000.
        reminder.setTime(8 * 60 * 60 * 1000L);
        reminder.setEnabled(true);
        group.addReminder(reminder);

        // The group is read again from the database, so its entries and reminders are loaded from
        // the tables and not taken from the in-memory object.
        MeasureGroupDb stored = helper.getMeasureGroupDao().queryForId(group.getId());
        assertEquals(1, stored.getEntries().size());
        assertEquals(MeasureDefinition.WEIGHT, stored.getEntries().get(0).getDefinition());
        assertEquals(1, stored.getReminders().size());
        assertEquals(Gender.FEMALE, helper.getProfileDao().queryForId(profile.getId()).getSex());
    }

    /**
     * Rows from another device: a newer copy of a known row updates it, an unknown id is inserted,
     * and a row whose id is taken by a different local row moves the local row to a new id.
     */
    @Test
    public void syncUpdatesInsertsAndMovesConflicts()
    {
        ProfileDb local = createProfile("Local", 100);
        int id = local.getId();

        // Same id and same creationDate (100) as the local row, with a later modificationDate, so
        // sync treats it as a newer copy of the same row and updates it.
        ProfileDb newer = new ProfileDb("Renamed", Gender.FEMALE);
        newer.setId(id);
        newer.setCreationDate(100);
        newer.setModificationDate(System.currentTimeMillis());
        assertTrue(helper.getTableDao(ProfileDb.class).sync(newer, DataBaseHelper.DATABASE_VERSION));
        assertEquals("Renamed", helper.getProfileDao().queryForId(id).getName());

        ProfileDb other = new ProfileDb("Other device", Gender.MALE);
        // No local row has id + 10, so sync inserts it under that id.
        other.setId(id + 10);
        other.setCreationDate(300);
        assertTrue(helper.getTableDao(ProfileDb.class).sync(other, DataBaseHelper.DATABASE_VERSION));
        assertEquals("Other device", helper.getProfileDao().queryForId(id + 10).getName());

        // The id is taken, but creationDate 200 differs from the local row's 100, so sync treats
        // them as different rows.
        ProfileDb clash = new ProfileDb("Clash", Gender.MALE);
        clash.setId(id);
        clash.setCreationDate(200);
        assertTrue(helper.getTableDao(ProfileDb.class).sync(clash, DataBaseHelper.DATABASE_VERSION));

        RuntimeExceptionDao<ProfileDb, Integer> dao = helper.getProfileDao();
        // The incoming row takes the contested id, and the local row is moved.
        assertEquals("Clash", dao.queryForId(id).getName());
        // The moved row is found by its unchanged creationDate, 100, because its id is no longer
        // known.
        List<ProfileDb> moved = dao.queryForEq("creationDate", 100L);
        assertEquals(1, moved.size());
        assertEquals("Renamed", moved.get(0).getName());
        assertNotEquals(id, moved.get(0).getId());
        // Three rows remain: the moved local row, the one inserted from the other device, and the
        // clashing one; none was lost.
        assertEquals(3, dao.countOf());
    }

    /**
     * A version 2 database (profiles still in "profileDb", no goals) goes through every update up
     * to 6 and ends with the current tables and each profile's temperature measure.
     */
    @Test
    public void upgradeFromVersion2()
    {
        Application context = RuntimeEnvironment.getApplication();
        // The file is created under the helper's own database name, so getInstance later opens
        // this file instead of making a new one.
        SQLiteDatabase db = context.openOrCreateDatabase(DataBaseHelper.DATABASE_NAME, 0, null);
        // The columns that every table shares, prefixed to each CREATE below.
        String base = "id INTEGER PRIMARY KEY AUTOINCREMENT, creationDate BIGINT, modificationDate BIGINT, ";
        db.execSQL("CREATE TABLE profileDb (" + base + "name VARCHAR, sex VARCHAR)");
        db.execSQL("CREATE TABLE measure (" + base + "name VARCHAR, profile INTEGER, color VARCHAR, type VARCHAR, flag INTEGER)");
        db.execSQL("CREATE TABLE measurement (" + base + "date BIGINT, measure INTEGER, value_double DOUBLE, value_double_second DOUBLE, value_string VARCHAR, profile INTEGER)");
        db.execSQL("CREATE TABLE measureGroup (" + base + "name VARCHAR, profile INTEGER, remindersEnabled SMALLINT)");
        // group is a reserved word in SQL, so the column name must be quoted.
        db.execSQL("CREATE TABLE measureGroupEntry (" + base + "`group` INTEGER, measure INTEGER)");
        db.execSQL("CREATE TABLE measureGroupReminder (" + base + "`group` INTEGER, day BIGINT, time BIGINT, enabled SMALLINT)");
        // A single row in each table, linked by id 1: the profile, its weight measure, and one
        // measurement of 80.5.
        db.execSQL("INSERT INTO profileDb (creationDate, modificationDate, name, sex) VALUES (1, 1, 'Old', 'MALE')");
        db.execSQL("INSERT INTO measure (creationDate, modificationDate, name, profile, color, type, flag) VALUES (1, 1, 'CX_WEIGHT', 1, 'COLOR_3', 'WEIGHT', 0)");
        db.execSQL("INSERT INTO measurement (creationDate, modificationDate, date, measure, value_double, value_double_second, profile) VALUES (1, 1, 5, 1, 80.5, 0, 1)");
        // setVersion writes SQLite's user_version, which is what makes the helper run its updates
        // from version 2 onward.
        db.setVersion(2);
        // The raw handle is closed, so the helper opens the file on its own.
        db.close();

        // Opening the helper here is what runs the updates, before any query below.
        helper = DataBaseHelper.getInstance(context);

        ProfileDb profile = helper.getProfileDao().queryForAll().get(0);
        assertEquals("Old", profile.getName());
        assertEquals(Gender.MALE, profile.getSex());
        // The old profile table has no birth-date column, so an upgraded profile has no birth
        // date.
        assertEquals(false, profile.hasBirthDate());
        List<MeasureDb> measures = helper.getMeasureDao().queryForAll();
        // The old weight measure plus the temperature measure the updates add to each profile.
        assertEquals(2, measures.size());
        assertEquals(MeasureDefinition.TEMPERATURE, measures.get(1).getDefinition());
        // A delta of 0: the stored value must survive the table changes exactly.
        assertEquals(80.5, helper.getMeasurementDao().queryForAll().get(0).getDouble(0), 0);
        // The goals table exists after the upgrade and starts empty.
        assertEquals(0, helper.getGoalsDao().countOf());
    }
}
