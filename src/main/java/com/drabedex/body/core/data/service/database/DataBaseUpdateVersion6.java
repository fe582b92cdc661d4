/*
 * Data and schema step for version 6. The structure step adds second target and start values to
 * goals, and note and attachment to measurement. The data step gives each row of every table a
 * creation date. It then creates a body temperature measure for each existing profile.
 */
package com.drabedex.body.core.data.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.database.DataBaseUpdate;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.Table;
import com.drabedex.database.TableDao;
import com.drabedex.database.UpdateUtils;
import com.drabedex.logger.Logs;
import com.drabedex.units.MeasureType;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

import java.util.List;
import java.util.concurrent.Callable;

public class DataBaseUpdateVersion6 extends DataBaseUpdate<DataBaseHelper> {

    public DataBaseUpdateVersion6(Context context, DataBaseHelper helper) {
        super(context, helper, 6);
    }

    @Override
    public void onUpgradeData(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Covers every table the helper lists, each handled in its own batch.
        for(final Table t:getHelper().getTables()) {
            final TableDao dao = t.getDao();
            final List<? extends DatabaseObject> objects = dao.queryForAll();
            // Batching groups a table's updates so they are committed together rather than one row
            // at a time.
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Dates go up by 1 ms per row, so rows read in order T, T+1, T+2 get distinct
                    // creation dates that keep their query order.
                    long date = System.currentTimeMillis();
                    for(DatabaseObject db:objects) {
                        db.setCreationDate(date);
                        dao.update(db);
                        date++;
                    }
                    return null;
                }
            });
            Logs.d("DataBaseHelper", "Updated create date for ", t.getTableName(), " size=", objects.size());
        }
        // This runs after the date pass, so the new measures keep the creation dates they set for
        // themselves.
        addBodyTemperature();
    }

    @Override
    public void onUpgradeStructure(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws Exception {
        // The columns are added only where missing: an upgrade from below version 4 has just
        // created the goals table with every current column.
        addGoalSecondValueColumn(db);
        // MeasurementDb also maps a note and an attachment, which no earlier version created.
        UpdateUtils.addColumnIfNotExists(db, "measurement", "note", "VARCHAR");
        UpdateUtils.addColumnIfNotExists(db, "measurement", "attachment", "VARCHAR");
    }

    /**
     * Добавляет к целям колонки для второго целевого и второго стартового значения
     */
    public final void addGoalSecondValueColumn(SQLiteDatabase db) {
        UpdateUtils.addColumnIfNotExists(db, "goals", "value_target_second", "DOUBLE");
        UpdateUtils.addColumnIfNotExists(db, "goals", "value_start_second", "DOUBLE");
    }

    /**
     * Adds one temperature measure per stored profile and none when there are no profiles; nothing
     * checks for an existing one, so each call adds another.
     */
    public final void addBodyTemperature() {
        RuntimeExceptionDao<MeasureDb, Integer> measureDao = getHelper().getMeasureDao();
        RuntimeExceptionDao<ProfileDb, Integer> profileDao = getHelper().getProfileDao();
        for (ProfileDb p:profileDao.queryForAll()) {
            MeasureDb temperature = new MeasureDb(MeasureDefinition.TEMPERATURE, MeasureType.TEMPERATURE, WorkoutPlanColor.COLOR_16);
            temperature.setProfile(p);
            temperature.setCreationDateOnNow();
            measureDao.create(temperature);
        }
    }
}
