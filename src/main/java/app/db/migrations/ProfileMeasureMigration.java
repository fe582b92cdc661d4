/*
 * Upgrade that adds two DOUBLE columns to goals, then rewrites the creation date of every row in
 * every table from getTables. Finally, it creates one TEMPERATURE measure for each profile.
 */
package app.db.migrations;

import android.database.sqlite.SQLiteDatabase;

import schema.AppServices;
import app.common.MeasureType;
import app.data.tasks.BodyDatabase;
import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.DataBaseUpdate;
import com.drabedex.database.TableDao;
import com.drabedex.database.TableInfo;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

import java.util.List;

public final class ProfileMeasureMigration extends DataBaseUpdate<BodyDatabase> {
    @Override
    public final void applySchema(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws Exception {
        // Both columns are added through the goals DAO, so the statements use the ORM connection.
        RuntimeExceptionDao<GoalDb, Integer> goalDao =  helper.getGoalsDao();

        goalDao.executeRaw(AppServices.buildAddColumnSql("goals", "value_target_second", "DOUBLE"));
        goalDao.executeRaw(AppServices.buildAddColumnSql("goals", "value_start_second", "DOUBLE"));
    }

    @Override
    public final void applyData() {
        BodyDatabase bodyDatabase = helper;

        // Each table is loaded in full and restamped in one batch. Timestamps restart from the
        // current time for each table, so values are distinct within a table but may overlap
        // across tables.
        for (TableInfo tableInfo : bodyDatabase.getTables()) {
            TableDao dao = tableInfo.getDao();
            List items = dao.queryForAll();
            dao.callBatchTasks(new CreationDateUpdater(items, dao));
            items.size();
        }

        // Runs after the restamping loop, so the new measures keep their own current-time creation
        // dates.
        RuntimeExceptionDao<MeasureDb, Integer> measureDao = bodyDatabase.getMeasureDao();
        List<ProfileDb> profiles = bodyDatabase.getProfileDao().queryForAll();

        for (ProfileDb profile : profiles) {
            MeasureDb measure = new MeasureDb(MeasureType.TEMPERATURE);
            measure.setProfile(profile);
            measure.setCreationDateOnNow();
            measureDao.create(measure);
        }
    }

    public ProfileMeasureMigration(DataBaseHelper databaseHelper, int newVersion) {
        super(databaseHelper, newVersion);
    }

}
