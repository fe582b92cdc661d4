/*
 * Schema and data step for database version 3. The structure step renames the profile table to
 * profile and adds a birthDate column. The data step then writes Long.MIN_VALUE into that column
 * for every existing profile.
 */
package com.drabedex.body.core.data.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.database.DataBaseUpdate;
import com.drabedex.database.UpdateUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

import java.util.List;

public class DataBaseUpdateVersion3 extends DataBaseUpdate<DataBaseHelper> {
    public DataBaseUpdateVersion3(Context context, DataBaseHelper helper) {
        super(context, helper, 3);
    }

    @Override
    public void onUpgradeData(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        RuntimeExceptionDao<ProfileDb, Integer> profileDao = getHelper().getProfileDao();
        // This reads through the DAO for the renamed table, so it needs onUpgradeStructure to have
        // run first.
        List<ProfileDb> profileDbs = profileDao.queryForAll();
        for (ProfileDb p:profileDbs) {
            p.setBirthDate(Long.MIN_VALUE);
            profileDao.update(p);
        }
    }

    @Override
    public void onUpgradeStructure(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        RuntimeExceptionDao<ProfileDb, Integer> profileDao = getHelper().getProfileDao();
        // The rename must run before the column is added, because the add targets the new table
        // name.
        profileDao.executeRaw("ALTER TABLE profileDb RENAME TO profile");
        profileDao.executeRaw(UpdateUtils.createAddColumnQuery("profile", "birthDate", "BIGINT"));
    }
}
