/*
 * Schema upgrade that adds note and attachment columns to the measurement table. The SQL is issued
 * through the helper's measurement DAO rather than the SQLiteDatabase argument, and no data is
 * changed.
 */
package app.db.migrations;

import android.database.sqlite.SQLiteDatabase;

import schema.AppServices;
import app.data.tasks.BodyDatabase;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.DataBaseUpdate;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

public final class MeasurementNoteMigration extends DataBaseUpdate<BodyDatabase> {
    @Override
    public final void applySchema(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws Exception {
        // The DAO comes from the helper, so both statements run through the ORM connection.
        RuntimeExceptionDao<MeasurementDb, Integer> measurementDao = helper.getMeasurementDao();
        measurementDao.executeRaw(AppServices.buildAddColumnSql("measurement", "note", "STRING"));
        measurementDao.executeRaw(AppServices.buildAddColumnSql("measurement", "attachment", "STRING"));
    }

    @Override
    public final void applyData() {}

    /**
     * The caller chooses the target version, which is passed to DataBaseUpdate unchanged.
     */
    public MeasurementNoteMigration(DataBaseHelper databaseHelper, int newVersion) {
        super(databaseHelper, newVersion);
    }
}
