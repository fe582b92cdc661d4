/*
 * Groups the data tasks for measures, measure groups, group entries and reminders, each a nested
 * class whose execute casts its argument and reads or writes rows through DAOs from getDatabase().
 * Most queries and all saves are scoped to the profile held by service. SaveMeasureGroup writes
 * the group first, then hands entries to SaveEntriesTask and reminders to SaveRemindersTask, each
 * run as a DAO batch, and then reschedules reminders; DeleteMeasureGroup removes the same three
 * kinds of rows. GetMeasuresSorted falls back to GetVisibleMeasures' query when the profile has no
 * measurements. Each task that saves or deletes a row ends by passing it to queueSave or
 * queueDelete on service.
 */
package app.data.tasks;

import android.content.Intent;

import app.common.MeasureGroupData;
import app.view.TaskBase;
import app.action.ActionValue;
import cache.StorageConstants;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;

import app.reminder.ReminderScheduler;
import broadcast.LocalBroadcaster;

import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class MeasureDataTasks extends TaskBase {

    public static final class GetMeasureGroups extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            ActionValue v = (ActionValue) o;
            // Only groups whose profile column equals the current profile's id are returned, as
            // the list produced by where.query().
            Where<MeasureGroupDb, Integer> where = getDatabase().getMeasureGroupDao().queryBuilder().where();
            where.eq("profile", service.getProfile().getId());
            return where.query();
        }
    }

    public static final class SelectMeasureGroup extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            Integer id = (Integer) o;
            MeasureGroupDb measureGroupDb = getDatabase().getMeasureGroupDao().queryForId(id);
            ProfileDb groupProfile = measureGroupDb.getProfile();

            // Selecting a group that belongs to another profile switches to that profile: it
            // replaces service.profile, stores the new id in settings and sends a local
            // "change-profile" broadcast. A group of the current profile is returned with no side
            // effects.
            if (service.getProfileId() != groupProfile.getId()) {
                service.profile = groupProfile;
                StorageConstants.settings.setProfileId(service, groupProfile.getId());

                Intent intent = new Intent("change-profile");
                LocalBroadcaster.getInstance(service).sendBroadcast(intent);
            }

            return measureGroupDb;
        }
    }

    public static final class SaveMeasureGroup extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            MeasureGroupData request = (MeasureGroupData) o;

            // The request's group object is changed in place: the current profile, the reminder
            // switch from request.selected, and the title as its name.
            MeasureGroupDb dbObj = request.group;
            dbObj.setProfile(service.getProfile());
            dbObj.setRemindersEnabled(request.selected);
            dbObj.setName(request.title);
            RuntimeExceptionDao<MeasureGroupDb, Integer> grpDao = getDatabase().getMeasureGroupDao();
            // An id above zero means the row exists and is updated with a modification date; zero
            // or less creates it with a creation date. The group is written before its entries and
            // reminders, which are then given it as their group.
            if (dbObj.getId() > 0) {
                dbObj.setModificationDateOnNow();
                grpDao.update(dbObj);
            } else {
                dbObj.setCreationDateOnNow();
                grpDao.create(dbObj);
            }

            // Maps each measure to its entry as the group stood before this save; SaveEntriesTask
            // uses the keys to skip measures already in the group. Keys depend on MeasureDb
            // equality, so duplicate measures keep only the last entry.
            List<MeasureGroupEntryDb> dbObjEntries = dbObj.getEntries();
            HashMap<MeasureDb, MeasureGroupEntryDb> dictionary = new HashMap<MeasureDb, MeasureGroupEntryDb>();
            for (MeasureGroupEntryDb dbObjEntry : dbObjEntries)
                dictionary.put(dbObjEntry.getMeasure(), dbObjEntry);

            RuntimeExceptionDao<MeasureGroupEntryDb, Integer> entryDao = getDatabase().getMeasureGroupEntryDao();
            // Entries and reminders are written in separate callBatchTasks calls, one batch per
            // table, entries first.
            entryDao.callBatchTasks(new SaveEntriesTask(this, request, dictionary, dbObj, entryDao));

            RuntimeExceptionDao<MeasureGroupReminderDb, Integer> remindersDao = getDatabase().getMeasureGroupReminderDao();
            remindersDao.callBatchTasks(new SaveRemindersTask(request, dbObj, remindersDao));

            // Rescheduling runs only after the group, its entries and its reminders have been
            // written.
            ReminderScheduler.scheduleNextReminder(service);

            service.queueSave(dbObj);
            return true;
        }
    }

    public static final class DeleteMeasureGroup extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            MeasureGroupDb group = (MeasureGroupDb) o;

            RuntimeExceptionDao<MeasureGroupDb, Integer> grpDao = getDatabase().getMeasureGroupDao();
            RuntimeExceptionDao<MeasureGroupEntryDb, Integer> grpEntryDao = getDatabase().getMeasureGroupEntryDao();
            RuntimeExceptionDao<MeasureGroupReminderDb, Integer> remDao = getDatabase().getMeasureGroupReminderDao();

            // Removes the group row, then the entry and reminder rows held by the group object,
            // and only then reschedules reminders.
            grpDao.delete(group);
            grpEntryDao.delete(group.getEntries());
            remDao.delete(group.getReminders());

            ReminderScheduler.scheduleNextReminder(service);

            service.queueDelete(group);
            return true;
        }
    }

    public static final class DeleteMeasure extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            MeasureDb measure = (MeasureDb) o;
            RuntimeExceptionDao<MeasureDb, Integer> measureDao = getDatabase().getMeasureDao();

            // If the count query fails, the stack trace is printed and the count stays 0, so the
            // measure is deleted outright rather than hidden.
            long countOfMeasurements = 0;
            try {
                countOfMeasurements = getDatabase().getMeasurementDao().queryBuilder().where().eq("measure", measure.getId()).countOf();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // a measure that still has measurements is only hidden
            if (countOfMeasurements > 0) {
                measure.setHidden(true);
                measureDao.update(measure);
            } else {
                measureDao.delete(measure);
            }
            // The measure reaches queueDelete in both branches, whether hidden or deleted.
            service.queueDelete(measure);
            return true;
        }
    }

    public static final class GetVisibleMeasures extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            ActionValue v = (ActionValue) o;
            return queryVisibleMeasures();
        }

        /**
         * Also serves as GetMeasuresSorted's fallback. Loads the current profile's measures, drops
         * hidden ones and sorts the rest by locale name with a collator for the default locale;
         * the list can be empty.
         */
        public final List queryVisibleMeasures() throws Exception {
            Where<MeasureDb, Integer> where = getDatabase().getMeasureDao().queryBuilder().where();
            where.eq("profile", service.getProfile().getId());
            List<MeasureDb> measures = where.query();

            ArrayList<MeasureDb> list = new ArrayList<MeasureDb>();
            for (MeasureDb measure : measures) {
                if (!measure.isHidden())
                    list.add(measure);
            }

            Collator collator = Collator.getInstance(Locale.getDefault());
            Collections.sort(list, new LocaleNameComparator(collator));
            return list;
        }
    }

    public static final class GetMeasuresSorted extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            ActionValue v = (ActionValue) o;

            // Gathers the distinct measures behind the current profile's measurements, so only
            // measures with at least one measurement appear; the HashSet removes repeats by
            // MeasureDb's equals and hashCode.
            Where<MeasurementDb, Integer> where = getDatabase().getMeasurementDao().queryBuilder().where();
            where.eq("profile", service.getProfile().getId());
            List<MeasurementDb> measurements = where.query();

            HashSet<MeasureDb> group = new HashSet<MeasureDb>();
            for (MeasurementDb measurement : measurements)
                group.add(measurement.getMeasure());

            List<MeasureDb> visible;
            // With measurements present, hidden measures are dropped and the rest sorted by locale
            // name; if all of them are hidden the result is empty and no fallback runs. With no
            // measurements at all, every visible measure of the profile is returned instead.
            if (!group.isEmpty()) {
                visible = new ArrayList<MeasureDb>();
                for (MeasureDb measure : group) {
                    if (!measure.isHidden())
                        visible.add(measure);
                }

                Collator collator = Collator.getInstance(Locale.getDefault());
                Collections.sort(visible, new SortedLocaleNameComparator(collator));
            } else {
                // A fresh GetVisibleMeasures needs service set by hand, since queryVisibleMeasures
                // reads the profile from it.
                GetVisibleMeasures task = new GetVisibleMeasures();
                task.service = service;
                visible = task.queryVisibleMeasures();
            }
            return visible;
        }
    }

    public static final class SaveMeasure extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            MeasureDb measure = (MeasureDb) o;
            // The measure is bound to the current profile before saving; an id above zero selects
            // update with a modification date, otherwise create with a creation date.
            measure.setProfile(service.getProfile());
            RuntimeExceptionDao<MeasureDb, Integer> dao = getDatabase().getMeasureDao();
            int id = measure.getId();
            if (id > 0) {
                measure.setModificationDateOnNow();
                dao.update(measure);
            } else {
                measure.setCreationDateOnNow();
                dao.create(measure);
            }

            service.queueSave(measure);
            return true;
        }
    }

    public static final class HasRemindersEnabled extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            ActionValue v = (ActionValue) o;
            Where<MeasureGroupDb, Integer> where = getDatabase().getMeasureGroupDao().queryBuilder().where();
            where.eq("remindersEnabled", Boolean.TRUE);
            return where.countOf() > 0;
        }
    }

    public MeasureDataTasks(Object service) {
        super(service);
    }
}
