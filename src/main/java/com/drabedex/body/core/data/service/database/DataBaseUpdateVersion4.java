/*
 * Schema step for version 4. It creates the goals table from GoalDb and adds the external_client
 * and external_id columns to measurement. Each change is made only if the table or column does not
 * already exist. Version 4 needs no data changes.
 */
package com.drabedex.body.core.data.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.database.DataBaseUpdate;
import com.drabedex.database.UpdateUtils;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseUpdateVersion4 extends DataBaseUpdate<DataBaseHelper> {

    public DataBaseUpdateVersion4(Context context, DataBaseHelper helper) {
        super(context, helper, 4);
    }

    /**
     * Left empty because version 4 only changes the schema.
     */
    @Override
    public void onUpgradeData(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgradeStructure(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws Exception {
        createGoalDb(connectionSource);
        updateMeasurementDb(db);
    }

    public final void createGoalDb(ConnectionSource connectionSource) throws SQLException{
        // If the table already exists it is left as it is, so a repeated upgrade leaves existing
        // goals untouched.
        TableUtils.createTableIfNotExists(connectionSource, GoalDb.class);
    }
    public final void updateMeasurementDb(SQLiteDatabase statements) {
        // These are new nullable columns, so existing measurements keep null in both.
        UpdateUtils.addColumnIfNotExists(statements, "measurement", "external_client", "STRING");
        UpdateUtils.addColumnIfNotExists(statements, "measurement", "external_id", "INT");
    }
}
