/*
 * Schema upgrade that adds an indicator column to the goals table and leaves existing rows
 * unchanged.
 */
package app.db.migrations;

import android.database.sqlite.SQLiteDatabase;

import schema.AppServices;
import app.data.tasks.BodyDatabase;
import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.DataBaseUpdate;
import com.j256.ormlite.support.ConnectionSource;

public final class GoalIndicatorMigration extends DataBaseUpdate<BodyDatabase> {
    @Override
    public final void applySchema(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws Exception {
        // Runs through AppServices.addColumn on the SQLiteDatabase passed in, as
        // ExternalSyncMigration does.
        AppServices.addColumn(sqLiteDatabase, "goals", "indicator", "STRING");
    }

    @Override
    public final void applyData() {}

    /**
     * The caller chooses the target version, which is passed to DataBaseUpdate unchanged.
     */
    public GoalIndicatorMigration(DataBaseHelper databaseHelper, int newVersion) {
        super(databaseHelper, newVersion);
    }
}
