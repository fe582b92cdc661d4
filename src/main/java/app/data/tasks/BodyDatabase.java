/*
 * Defines the app's ORMLite-backed database helper: the bm.db file at version 8, eight entity
 * tables, a JSON sync conflict resolver and a set of migration objects. One instance is cached in
 * a static field and returned by both getInstance methods. The typed getters return the DAO for
 * each entity class, with Integer ids.
 */
package app.data.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.migrations.ExternalSyncMigration;
import app.db.migrations.GoalIndicatorMigration;
import app.db.migrations.MeasurementNoteMigration;
import app.db.migrations.ProfileBirthDateMigration;
import app.db.migrations.ProfileMeasureMigration;
import app.jsonsync.JsonSyncConflictResolver;
import app.resources.DatabaseConfigs;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.PhotoDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

public final class BodyDatabase extends DataBaseHelper {
    private Context context;
    private static BodyDatabase instance;
    private static final int DATABASE_VERSION = 8;
    private static final String DATABASE_NAME = "bm.db";

    /**
     * The first call registers this class with DataBaseHelper.init before getDefault builds the
     * helper. Later calls return the cached instance and ignore the context passed in.
     */
    public static BodyDatabase getInstance(Context context) {
        if (instance == null) {
            DataBaseHelper.init(BodyDatabase.class);
            instance = (BodyDatabase) DataBaseHelper.getDefault(context);
        }
        return instance;
    }

    /**
     * Without a context this relies on getDefault() alone. Once either overload has set the field,
     * both return the same object.
     */
    public static BodyDatabase getInstance() {
        if (instance == null) {
            instance = (BodyDatabase) DataBaseHelper.getDefault();
        }
        return instance;
    }

    public BodyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, DatabaseConfigs.bm_db_config);
        this.context = context;

        setConflictResolver(new JsonSyncConflictResolver());

        // Each migration is built with this helper and a number. ProfileBirthDateMigration is
        // registered twice, once with 1 and once with 0.
        addDataBaseUpdate(new ProfileBirthDateMigration(this, 1));
        addDataBaseUpdate(new ExternalSyncMigration(this, 4));
        addDataBaseUpdate(new GoalIndicatorMigration(this, 5));
        addDataBaseUpdate(new ProfileMeasureMigration(this, 6));
        addDataBaseUpdate(new MeasurementNoteMigration(this, 7));
        addDataBaseUpdate(new ProfileBirthDateMigration(this, 0));
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Table creation is left entirely to the superclass.
        super.onCreate(sqLiteDatabase, connectionSource);
    }

    @Override
    public void initTables() {
        // Each entity class is registered with a table name and a third class argument. That
        // argument is null for most tables, MeasureGroupDb for the group entry and reminder
        // tables, and DatabaseObject for photos.
        addTable(ProfileDb.class, "profile", null);
        addTable(MeasureDb.class, "measure", null);
        addTable(MeasurementDb.class, "measurement", null);
        addTable(MeasureGroupDb.class, "measureGroup", null);
        addTable(MeasureGroupEntryDb.class, "measureGroupEntry", MeasureGroupDb.class);
        addTable(MeasureGroupReminderDb.class, "measureGroupReminder", MeasureGroupDb.class);
        addTable(GoalDb.class, "goals", null);
        addTable(PhotoDb.class, "photo", DatabaseObject.class);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Each getter looks up the DAO registered for its entity class in initTables.
     */
    public RuntimeExceptionDao<GoalDb, Integer> getGoalsDao() {
        return getTableDao(GoalDb.class);
    }

    public RuntimeExceptionDao<MeasureDb, Integer> getMeasureDao() {
        return getTableDao(MeasureDb.class);
    }

    public RuntimeExceptionDao<MeasureGroupDb, Integer> getMeasureGroupDao() {
        return getTableDao(MeasureGroupDb.class);
    }

    public RuntimeExceptionDao<MeasureGroupEntryDb, Integer> getMeasureGroupEntryDao() {
        return getTableDao(MeasureGroupEntryDb.class);
    }

    public RuntimeExceptionDao<MeasureGroupReminderDb, Integer> getMeasureGroupReminderDao() {
        return getTableDao(MeasureGroupReminderDb.class);
    }

    public RuntimeExceptionDao<MeasurementDb, Integer> getMeasurementDao() {
        return getTableDao(MeasurementDb.class);
    }

    public RuntimeExceptionDao<ProfileDb, Integer> getProfileDao() {
        return getTableDao(ProfileDb.class);
    }
}
