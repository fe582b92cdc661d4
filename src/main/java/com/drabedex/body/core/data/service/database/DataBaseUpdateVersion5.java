/*
 * Schema step for version 5, adding an indicator column to goals only if it is missing.
 */
package com.drabedex.body.core.data.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.database.DataBaseUpdate;
import com.drabedex.database.UpdateUtils;
import com.j256.ormlite.support.ConnectionSource;

public class DataBaseUpdateVersion5 extends DataBaseUpdate<DataBaseHelper> {

    public DataBaseUpdateVersion5(Context context, DataBaseHelper helper) {
        super(context, helper, 5);
    }

    @Override
    public void onUpgradeData(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgradeStructure(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws Exception {
        // It adds the column only when missing, because the goals table created in the version 4
        // step from GoalDb may already have it.
        UpdateUtils.addColumnIfNotExists(db, "goals", "indicator", "STRING");
    }
}
