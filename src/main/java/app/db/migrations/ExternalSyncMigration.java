/*
 * Schema upgrade that creates the goal table if it does not exist and adds external_client and
 * external_id columns to measurement; it changes no data.
 */
package app.db.migrations;

import android.database.sqlite.SQLiteDatabase;

import schema.AppServices;
import app.data.tasks.BodyDatabase;
import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.DataBaseUpdate;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public final class ExternalSyncMigration extends DataBaseUpdate<BodyDatabase> {
    @Override
    public final void applySchema(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws Exception {
        // If the table is already present, this step leaves it unchanged.
        TableUtils.createTableIfNotExists(connectionSource, GoalDb.class);
        AppServices.addColumn(sqLiteDatabase, "measurement", "external_client", "STRING");
        AppServices.addColumn(sqLiteDatabase, "measurement", "external_id", "INT");
    }

    @Override
    public final void applyData() {}

    /**
     * The caller chooses the target version, which is passed to DataBaseUpdate unchanged.
     */
    public ExternalSyncMigration(DataBaseHelper databaseHelper, int newVersion) {
        super(databaseHelper, newVersion);
    }

}
