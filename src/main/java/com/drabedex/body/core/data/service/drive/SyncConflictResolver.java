/*
 * Settles a sync conflict for one record. The base class's move is applied first. Then, for
 * profiles, measures and measure groups, every dependent row that still refers to the record's
 * earlier id is re-pointed at the moved object through ORMLite DAOs. A profile re-points
 * measurements, goals, measures and measure groups. A measure re-points measurements, goals and
 * group entries. A group re-points group entries and reminders. Records of other types are only
 * moved.
 */
package com.drabedex.body.core.data.service.drive;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.Table;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class SyncConflictResolver extends com.drabedex.database.SyncConflictResolver
{
   @Override
   public void resolve(AbstractDataBaseHelper helper, DatabaseObject object, Table<DatabaseObject> table) throws IllegalAccessException, SQLException
   {
      // The id is read before move runs. The queries below match dependents by this earlier id,
      // while the setters give them the object as it stands after move.
      int idToMove = object.getId();

      move(object, table);

      if (object instanceof ProfileDb)
      {
         ProfileDb profileToMove = (ProfileDb) object;

         {
            Dao<MeasurementDb, Integer> measurementDao = (Dao<MeasurementDb, Integer>) helper.getDao(MeasurementDb.class);
            // The query filters on the column named "profile" holding the earlier id.
            List<MeasurementDb> measurementToMoveList = measurementDao.queryBuilder().where().eq("profile", idToMove).query();

            for (MeasurementDb m : measurementToMoveList)
            {
               // Each row is updated on its own. This method opens no transaction, so an
               // SQLException partway through leaves the rows already updated re-pointed.
               m.setProfile(profileToMove);
               measurementDao.update(m);
            }
         }

         {
            Dao<GoalDb, Integer> goalDao = (Dao<GoalDb, Integer>) helper.getDao(GoalDb.class);
            List<GoalDb> goals = goalDao.queryBuilder().where().eq("profile", idToMove).query();

            for (GoalDb m : goals)
            {
               m.setProfile(profileToMove);
               goalDao.update(m);
            }
         }

         {
            Dao<MeasureDb, Integer> measureDao = (Dao<MeasureDb, Integer>) helper.getDao(MeasureDb.class);
            List<MeasureDb> list = measureDao.queryBuilder().where().eq("profile", idToMove).query();

            for (MeasureDb m : list)
            {
               m.setProfile(profileToMove);
               measureDao.update(m);
            }
         }

         {
            Dao<MeasureGroupDb, Integer> measureGroupDao = (Dao<MeasureGroupDb, Integer>) helper.getDao(MeasureGroupDb.class);
            List<MeasureGroupDb> list = measureGroupDao.queryBuilder().where().eq("profile", idToMove).query();

            for (MeasureGroupDb m : list)
            {
               m.setProfile(profileToMove);
               measureGroupDao.update(m);
            }
         }

         System.out.printf("");
      }
      else if (object instanceof MeasureDb)
      {
         MeasureDb measureToMove = (MeasureDb) object;
         {
            Dao<MeasurementDb, Integer> measurementDao = (Dao<MeasurementDb, Integer>) helper.getDao(MeasurementDb.class);
            // Measure dependents are matched on their "measure" column.
            List<MeasurementDb> measurementToMoveList = measurementDao.queryBuilder().where().eq("measure", idToMove).query();

            for (MeasurementDb m : measurementToMoveList)
            {
               m.setMeasure(measureToMove);
               measurementDao.update(m);
            }
         }

         {
            Dao<GoalDb, Integer> goalDao              = (Dao<GoalDb, Integer>) helper.getDao(GoalDb.class);
            List<GoalDb>         goalDbToMoveList     = goalDao.queryBuilder().where().eq("measure", idToMove).query();

            for (GoalDb m : goalDbToMoveList)
            {
               m.setMeasure(measureToMove);
               goalDao.update(m);
            }
         }

         {
            Dao<MeasureGroupEntryDb, Integer> measureGroupEntryDao   = (Dao<MeasureGroupEntryDb, Integer>) helper.getDao(MeasureGroupEntryDb.class);
            List<MeasureGroupEntryDb>         list                   = measureGroupEntryDao.queryBuilder().where().eq("measure", idToMove).query();

            for (MeasureGroupEntryDb m : list)
            {
               m.setMeasure(measureToMove);
               measureGroupEntryDao.update(m);
            }
         }
      }
      else if (object instanceof MeasureGroupDb)
      {
         MeasureGroupDb groupDbToMove = (MeasureGroupDb) object;

         {
            Dao<MeasureGroupEntryDb, Integer> measureGroupEntryDao   = (Dao<MeasureGroupEntryDb, Integer>) helper.getDao(MeasureGroupEntryDb.class);
            // Group dependents are matched on their "group" column.
            List<MeasureGroupEntryDb>         list                   = measureGroupEntryDao.queryBuilder().where().eq("group", idToMove).query();

            for (MeasureGroupEntryDb m : list)
            {
               m.setGroup(groupDbToMove);
               measureGroupEntryDao.update(m);
            }
         }

         {
            Dao<MeasureGroupReminderDb, Integer> measureGroupReminderDbDao = (Dao<MeasureGroupReminderDb, Integer>) helper.getDao(MeasureGroupReminderDb.class);
            List<MeasureGroupReminderDb>         list                      = measureGroupReminderDbDao.queryBuilder().where().eq("group", idToMove).query();

            for (MeasureGroupReminderDb m : list)
            {
               m.setGroup(groupDbToMove);
               measureGroupReminderDbDao.update(m);
            }
         }
      }
   }
}
