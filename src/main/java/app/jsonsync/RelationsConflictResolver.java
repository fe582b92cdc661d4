/*
 * Rebuilds a database object during sync conflict handling, then points the rows that referenced
 * it at the rebuilt object. recreate reads the object's id and lets recreateObject rebuild the
 * object. For profiles, measures and measure groups it then queries each dependent table through
 * its ORMLite DAO for rows whose foreign column holds that id. It sets the relation on each row to
 * the rebuilt object and updates the row. Objects of any other type are only rebuilt.
 */
package app.jsonsync;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.SyncConflictResolver;
import com.drabedex.database.TableInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public final class RelationsConflictResolver extends SyncConflictResolver {

    @Override
    public final void recreate(DataBaseHelper dataBaseHelper, DatabaseObject databaseObject, TableInfo<DatabaseObject> tableInfo) throws IllegalAccessException, SQLException {
        // The id is taken before recreateObject runs, and every query below matches on that value.
        int id = databaseObject.getId();
        SyncConflictResolver.recreateObject(databaseObject, tableInfo);
        List query;
        Iterator it;
        // A profile is referenced from measurements, goals, measures and measure groups, all
        // through the profile column.
        if (databaseObject instanceof ProfileDb) {
            ProfileDb profileDb = (ProfileDb) databaseObject;
            Dao dao = dataBaseHelper.getDao(MeasurementDb.class);
            // An empty result updates nothing. Each matching row is written back with its own
            // update call.
            query = dao.queryBuilder().where().eq("profile", Integer.valueOf(id)).query();
            it = query.iterator();
            while (it.hasNext()) {
                MeasurementDb measurementDb = (MeasurementDb) it.next();
                // Setting the relation only changes the loaded row, so dao.update is needed to
                // store it.
                measurementDb.setProfile(profileDb);
                dao.update(measurementDb);
            }
            // Goals of the profile are relinked in the same way, with their own DAO.
            Dao dao2 = dataBaseHelper.getDao(GoalDb.class);
            query = dao2.queryBuilder().where().eq("profile", Integer.valueOf(id)).query();
            it = query.iterator();
            while (it.hasNext()) {
                GoalDb goalDb = (GoalDb) it.next();
                goalDb.setProfile(profileDb);
                dao2.update(goalDb);
            }
            // Measures belonging to the profile follow, then measure groups.
            Dao dao3 = dataBaseHelper.getDao(MeasureDb.class);
            query = dao3.queryBuilder().where().eq("profile", Integer.valueOf(id)).query();
            it = query.iterator();
            while (it.hasNext()) {
                MeasureDb measureDb = (MeasureDb) it.next();
                measureDb.setProfile(profileDb);
                dao3.update(measureDb);
            }
            Dao dao4 = dataBaseHelper.getDao(MeasureGroupDb.class);
            query = dao4.queryBuilder().where().eq("profile", Integer.valueOf(id)).query();
            it = query.iterator();
            while (it.hasNext()) {
                MeasureGroupDb measureGroupDb = (MeasureGroupDb) it.next();
                measureGroupDb.setProfile(profileDb);
                dao4.update(measureGroupDb);
            }
            System.out.printf("");
        } else if (databaseObject instanceof MeasureDb) {
            MeasureDb measureDb2 = (MeasureDb) databaseObject;
            Dao dao5 = dataBaseHelper.getDao(MeasurementDb.class);
            query = dao5.queryBuilder().where().eq("measure", Integer.valueOf(id)).query();
            it = query.iterator();
            while (it.hasNext()) {
                MeasurementDb measurementDb2 = (MeasurementDb) it.next();
                measurementDb2.setMeasure(measureDb2);
                dao5.update(measurementDb2);
            }
            Dao dao6 = dataBaseHelper.getDao(GoalDb.class);
            query = dao6.queryBuilder().where().eq("measure", Integer.valueOf(id)).query();
            it = query.iterator();
            while (it.hasNext()) {
                GoalDb goalDb2 = (GoalDb) it.next();
                goalDb2.setMeasure(measureDb2);
                dao6.update(goalDb2);
            }
            // Group entries point at measures too, so they are relinked here as well as in the
            // measure group branch.
            Dao entryDao = dataBaseHelper.getDao(MeasureGroupEntryDb.class);
            query = entryDao.queryBuilder().where().eq("measure", Integer.valueOf(id)).query();
            it = query.iterator();
            while (it.hasNext()) {
                MeasureGroupEntryDb measureGroupEntryDb = (MeasureGroupEntryDb) it.next();
                measureGroupEntryDb.setMeasure(measureDb2);
                entryDao.update(measureGroupEntryDb);
            }
        } else if (databaseObject instanceof MeasureGroupDb) {
            // A measure group is referenced from its entries and its reminders through the group
            // column.
            MeasureGroupDb measureGroupDb2 = (MeasureGroupDb) databaseObject;
            Dao dao7 = dataBaseHelper.getDao(MeasureGroupEntryDb.class);
            query = dao7.queryBuilder().where().eq("group", Integer.valueOf(id)).query();
            it = query.iterator();
            while (it.hasNext()) {
                MeasureGroupEntryDb measureGroupEntryDb2 = (MeasureGroupEntryDb) it.next();
                measureGroupEntryDb2.setGroup(measureGroupDb2);
                dao7.update(measureGroupEntryDb2);
            }
            // Reminders are matched on the same group column as entries.
            Dao dao8 = dataBaseHelper.getDao(MeasureGroupReminderDb.class);
            query = dao8.queryBuilder().where().eq("group", Integer.valueOf(id)).query();
            it = query.iterator();
            while (it.hasNext()) {
                MeasureGroupReminderDb measureGroupReminderDb = (MeasureGroupReminderDb) it.next();
                measureGroupReminderDb.setGroup(measureGroupDb2);
                dao8.update(measureGroupReminderDb);
            }
        }
    }
}
