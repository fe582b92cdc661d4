/*
 * Defines the app's SQLite database for ORMLite: its file name, its schema version, the seven
 * tables with their model classes, and the update steps for versions 3 to 6. One shared instance
 * is kept in the static instance field. getInstance(Context) creates it through the base class on
 * first use, while the no-argument getInstance only reads the base class's default. Each DAO
 * getter returns the runtime-exception DAO registered for one model class.
 */
package com.drabedex.body.core.data.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.database.DataBaseUpdateVersion3;
import com.drabedex.body.core.data.service.database.DataBaseUpdateVersion4;
import com.drabedex.body.core.data.service.database.DataBaseUpdateVersion5;
import com.drabedex.body.core.data.service.database.DataBaseUpdateVersion6;
import com.drabedex.database.AbstractDataBaseHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

public class DataBaseHelper extends AbstractDataBaseHelper {
    public final static String DATABASE_NAME = "bm.db";
    /**
     * Schema version passed to the base class; the constructor registers update steps named for
     * versions 3 through 6, ending at this value.
     */
    public final static int DATABASE_VERSION = 6;

    public static DataBaseHelper instance;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Steps are added in ascending version order, from 3 to 6.
        addDataBaseUpdate(new DataBaseUpdateVersion3(context, this));
        addDataBaseUpdate(new DataBaseUpdateVersion4(context, this));
        addDataBaseUpdate(new DataBaseUpdateVersion5(context, this));
        addDataBaseUpdate(new DataBaseUpdateVersion6(context,this));
    }

    public static DataBaseHelper getInstance() {
        if (instance == null) {
            // Once instance is set, later calls return it without consulting the base class again.
            instance = (DataBaseHelper) AbstractDataBaseHelper.getDefault();
        }
        return instance;
    }

    public static DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            // init registers DataBaseHelper.class with the base class before getDefault(context)
            // is asked for the instance, and this happens only on the first call.
            init(DataBaseHelper.class);
            instance = (DataBaseHelper) AbstractDataBaseHelper.getDefault(context);
        }
        return instance;
    }

    public Context context;

    public Context getContext() {
        return context;
    }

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

    @Override
    public void initTables() {
        // The second argument is the table name; the entry and reminder tables pass
        // MeasureGroupDb.class as the third argument, where all the others pass null.
        addTable(ProfileDb.class, "profile", null);
        addTable(MeasureDb.class, "measure", null);
        addTable(MeasurementDb.class, "measurement", null);
        addTable(MeasureGroupDb.class, "measureGroup", null);
        addTable(MeasureGroupEntryDb.class, "measureGroupEntry", MeasureGroupDb.class);
        addTable(MeasureGroupReminderDb.class, "measureGroupReminder", MeasureGroupDb.class);
        addTable(GoalDb.class, "goals", null);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Table creation is left entirely to the base class.
        super.onCreate(database, connectionSource);
    }
}
