/*
 * Serves measure and measure group data for the current profile: each loader getter hands a static
 * resolver class to BaseRepository.get, and the resolvers do the work against the DataService
 * helper and its DataBaseHelper DAOs. Saves choose between update and create by whether the id is
 * above zero, stamp dates, and report the object through notifyObjectChange; removals report
 * through notifyObjectDeleted. Saving or deleting a group also calls
 * ReminderHandler.handleReminder after its rows are written. Measure lists are limited to the
 * current profile, drop hidden measures, and are sorted by localized name with a Collator for the
 * default locale.
 */
package com.drabedex.body.core.data.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.model.MeasureGroupUpdate;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.reminder.ReminderHandler;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.database.loader.BaseRepository;
import com.drabedex.database.loader.BaseRepositoryProvider;
import com.drabedex.database.loader.Loader;
import com.drabedex.utils.actions.None;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class MeasureRepositoryImpl extends BaseRepository implements MeasureRepository {

    public MeasureRepositoryImpl(BaseRepositoryProvider repositoryProvider) {
        super(repositoryProvider);
    }

    public Loader<MeasureGroupDb, Boolean> getDeleteMeasureGroupLoader() {
        return get(DeleteMeasureGroupResolver.class);
    }

    public Loader<None, List<MeasureDb>> getUsedMeasuresLoader() {
        return get(GetUsedMeasuresResolver.class);
    }

    public Loader<None, List<MeasureGroupDb>> getAllMeasureGroupLoader() {
        return get(AllMeasureGroupResolver.class);
    }

    public Loader<MeasureGroupUpdate, Boolean> getCreateOrUpdateMeasureGroupLoader() {
        return get(CreateOrUpdateMeasureGroupResolver.class);
    }

    public Loader<MeasureDb, Boolean> getCreateOrUpdateMeasureLoader() {
        // Measure create and update is served by CreateMeasurementCategoryResolver.
        return get(CreateMeasurementCategoryResolver.class);
    }

    public Loader<None, List<MeasureDb>> getAllMeasuresLoader() {
        return get(GetMeasuresResolver.class);
    }

    public Loader<MeasureDb, Boolean> getDeleteMeasureLoader() {
        return get(DeleteMeasureResolver.class);
    }

    public Loader<Integer, MeasureGroupDb> getMeasureGroupLoader() {
        return get(MeasureGroupResolver.class);
    }

    // --------- RESOLVERS ---------

    public static class CreateOrUpdateMeasureGroupResolver extends LoaderResolver<MeasureGroupUpdate, Boolean> {
        /**
         * The group is saved before its entries and reminders, so a newly created group already
         * has its generated id when they reference it through setGroup. Profile, reminder flag and
         * name are overwritten from the update on every save, and the profile is always set to the
         * current one.
         */
        @Override
        public Boolean onExecute(final MeasureGroupUpdate measureGroupUpdate) throws Exception {
            getHelper().checkTables(MeasureGroupDb.class);
            final MeasureGroupDb measureGroup = measureGroupUpdate.getMeasureGroup();
            measureGroup.setProfile(getHelper().getCurrentProfile());
            measureGroup.setRemindersEnabled(measureGroupUpdate.isRemindersEnabled());
            measureGroup.setName(measureGroupUpdate.getName());
            final RuntimeExceptionDao<MeasureGroupDb, Integer> measureGroupDao = getDataBaseHelper().getMeasureGroupDao();
            // An id of 0 or below is treated as a row that does not exist yet.
            if (measureGroup.getId() > 0) {
                measureGroup.setModificationDateOnNow();
                measureGroupDao.update(measureGroup);
            } else {
                measureGroup.setCreationDateOnNow();
                measureGroupDao.create(measureGroup);
            }

            updateEntres(measureGroupUpdate, measureGroup);
            updateReminder(measureGroupUpdate, measureGroup);

            // Runs after both batches, so reminder scheduling reads the rows just written.
            ReminderHandler.handleReminder(getContext());
            getHelper()
                .notifyObjectChange(measureGroup);
            return true;
        }

        /**
         * Brings the group's entries in line with the update's measure list inside one batch.
         * Measures with no existing entry get a new entry, entries whose measure is no longer
         * listed are deleted, and measures in both are left alone. Matching relies on MeasureDb
         * equality in both the map and the list. Example: existing entries for A and B with update
         * [B, C] create an entry for C, delete the one for A and keep B.
         */
        public final void updateEntres(final MeasureGroupUpdate measureGroupUpdate, final MeasureGroupDb measureGroup) {
            List<MeasureGroupEntryDb> entries = measureGroup.getEntries();

            final Map<MeasureDb, MeasureGroupEntryDb> oldMeasureMap = new HashMap<>();
            for (MeasureGroupEntryDb m : entries) {
                oldMeasureMap.put(m.getMeasure(), m);
            }

            final RuntimeExceptionDao<MeasureGroupEntryDb, Integer> measureGroupEntryDao = getDataBaseHelper().getMeasureGroupEntryDao();
            measureGroupEntryDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    List<MeasureDb> measures = measureGroupUpdate.getMeasures();
                    long modificationDate = System.currentTimeMillis();

                    for (MeasureDb m : measures) {
                        if (!oldMeasureMap.containsKey(m)){
                            MeasureGroupEntryDb measureGroupEntry = new MeasureGroupEntryDb(m);
                            measureGroupEntry.setGroup(measureGroup);

                            if (measureGroupEntry.getId() > 0) {
                                measureGroupEntry.setModificationDate(modificationDate);
                                measureGroupEntryDao.update(measureGroupEntry);
                            } else {
                                measureGroupEntry.setCreationDate(modificationDate);
                                measureGroupEntryDao.create(measureGroupEntry);
                            }
                            // Advancing one millisecond per saved entry gives each entry a
                            // distinct stamp in list order: three new entries starting at t get t,
                            // t+1 and t+2.
                            modificationDate +=1;
                        }
                    }

                    // Each removed entry is also reported on its own through notifyObjectDeleted.
                    for (final MeasureGroupEntryDb g: measureGroup.getEntries()) {
                        if (!measures.contains(g.getMeasure())) {
                            measureGroupEntryDao.delete(g);
                            getHelper().notifyObjectDeleted(g);
                        }
                    }

                    return null;
                }
            });
        }

        /**
         * Saves every reminder in the update, attaching it to the group and creating or updating
         * it by id, with the same one-millisecond stepping of stamps. Reminders left out of the
         * list are not removed here.
         */
        public final void updateReminder(final MeasureGroupUpdate measureGroupUpdate, final MeasureGroupDb measureGroup) {
            final RuntimeExceptionDao<MeasureGroupReminderDb, Integer> measureGroupReminderDao = getDataBaseHelper().getMeasureGroupReminderDao();
            measureGroupReminderDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    List<MeasureGroupReminderDb> reminders = measureGroupUpdate.getReminders();

                    long modificationDate = System.currentTimeMillis();
                    for (MeasureGroupReminderDb r : reminders) {
                        r.setGroup(measureGroup);
                        if (r.getId() > 0) {
                            r.setModificationDate(modificationDate);
                            measureGroupReminderDao.update(r);
                        } else {
                            r.setCreationDate(modificationDate);
                            measureGroupReminderDao.create(r);
                        }
                        modificationDate += 1;
                    }

                    return null;
                }
            });
        }
    }

    /**
     * Loads one group by id and makes its profile the current one when they differ: the helper's
     * current profile is switched, PROFILE_ID is stored in preferences, and a local
     * "change-profile" broadcast is sent. The id must belong to an existing group, since the
     * profile of the queried row is read directly.
     */
    public static class MeasureGroupResolver extends LoaderResolver<Integer, MeasureGroupDb> {
        @Override
        public MeasureGroupDb onExecute(Integer param) throws Exception {
            getHelper().checkTables(MeasureGroupDb.class);
            MeasureGroupDb measureGroup = getDataBaseHelper().getMeasureGroupDao().queryForId(param);

            ProfileDb profile = measureGroup.getProfile();

            if (getHelper().getCurrentProfileId() != profile.getId()) {
                getHelper().setCurrentProfile(profile);
                MainPreference.PROFILE_ID.setValue(getContext(), profile.getId());
                Intent intent = new Intent("change-profile");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }

            return measureGroup;
        }
    }

    /**
     * Measures still referenced by measurements are only marked hidden, so those measurements keep
     * a valid measure row; unreferenced measures are deleted. In both cases the measure is
     * reported through notifyObjectDeleted. Example: a measure with 3 measurements is hidden, and
     * one with 0 is removed.
     */
    public static class DeleteMeasureResolver extends LoaderResolver<MeasureDb, Boolean> {

        /**
         * Counts measurement rows whose measure column equals this measure's id. On SQLException
         * it prints the trace and returns 0, which sends the caller down the delete branch.
         */
        public final long getMeasurementCount(MeasureDb measure) {
            try {
                return getDataBaseHelper().getMeasurementDao().queryBuilder().where().eq("measure", measure.getId()).countOf();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Boolean onExecute(final MeasureDb measure) throws Exception {
            final RuntimeExceptionDao<MeasureDb, Integer> measureDao = getDataBaseHelper().getMeasureDao();
            if (getMeasurementCount(measure) > 0) {
                measure.setHidden(true);
                measureDao.update(measure);
            } else {
                measureDao.delete(measure);
            }

            getHelper().notifyObjectDeleted(measure);
            return true;
        }
    }

    /**
     * Deletes the group row, then its entries and reminders from the collections held on the
     * passed object, and refreshes reminder handling once the reminder rows are gone.
     */
    public static class DeleteMeasureGroupResolver extends LoaderResolver<MeasureGroupDb, Boolean> {
        @Override
        public Boolean onExecute(final MeasureGroupDb measureGroup) throws Exception {
            final RuntimeExceptionDao<MeasureGroupDb, Integer> measureGroupDao = getDataBaseHelper().getMeasureGroupDao();
            final RuntimeExceptionDao<MeasureGroupEntryDb, Integer> measureGroupEntryDao = getDataBaseHelper().getMeasureGroupEntryDao();
            final RuntimeExceptionDao<MeasureGroupReminderDb, Integer> measureGroupReminderDao = getDataBaseHelper().getMeasureGroupReminderDao();

            measureGroupDao.delete(measureGroup);
            measureGroupEntryDao.delete(measureGroup.getEntries());
            measureGroupReminderDao.delete(measureGroup.getReminders());

            ReminderHandler.handleReminder(getContext());
            getHelper().notifyObjectDeleted(measureGroup);
            return true;
        }
    }

    /**
     * Uses the same id-based create or update as for groups, with the measure's profile set to the
     * current profile before saving.
     */
    public static class CreateMeasurementCategoryResolver extends LoaderResolver<MeasureDb, Boolean> {

        @Override
        public Boolean onExecute(MeasureDb obj) throws Exception {
            getHelper().checkTables(MeasureDb.class);
            obj.setProfile(getHelper().getCurrentProfile());
            final RuntimeExceptionDao<MeasureDb, Integer> measureDao = getDataBaseHelper().getMeasureDao();
            if (obj.getId() > 0) {
                obj.setModificationDateOnNow();
                measureDao.update(obj);
            } else {
                obj.setCreationDateOnNow();
                measureDao.create(obj);
            }
            getHelper().notifyObjectChange(obj);

            return true;
        }
    }

    /**
     * Returns the current profile's measures that are not hidden, sorted by getLocaleName with a
     * default-locale Collator, so the order follows that language's collation rules rather than
     * raw character codes.
     */
    public static class GetMeasuresResolver extends LoaderResolver<None, List<MeasureDb>> {

        @Override
        public List<MeasureDb> onExecute(None param) throws Exception {
            getHelper().checkTables(MeasureDb.class);
            getHelper().getBodyMonitorHelper();
            Where<MeasureDb, Integer> wh = getDataBaseHelper().getMeasureDao().queryBuilder().where();
            wh.eq("profile", getHelper().getCurrentProfile().getId());
            List<MeasureDb> measures = wh.query();

            List<MeasureDb> result = new ArrayList<>();
            for (MeasureDb m : measures) {
                if (m.isHidden() == false) {
                    result.add(m);
                }
            }


            final Collator collator = Collator.getInstance(Locale.getDefault());

            Collections.sort(result, new Comparator<MeasureDb>() {
                @Override
                public int compare(MeasureDb lhs, MeasureDb rhs) {
                    String str1 = lhs.getLocaleName();
                    String str2 = rhs.getLocaleName();

                    return collator.compare(str1, str2);
                }
            });

            return result;
        }
    }

    /**
     * Unlike the measure lists, groups come back in query order without sorting.
     */
    public static class AllMeasureGroupResolver extends LoaderResolver<None, List<MeasureGroupDb>> {
        @Override
        public List<MeasureGroupDb> onExecute(None param) throws Exception {
            getHelper().checkTables(MeasureGroupDb.class);
            Where<MeasureGroupDb, Integer> wh = getDataBaseHelper().getMeasureGroupDao().queryBuilder().where();
            wh.eq("profile", getHelper().getCurrentProfile().getId());

            return wh.query();
        }
    }

    /**
     * Returns the distinct measures used by the current profile's measurements, deduplicated
     * through a HashSet and MeasureDb equality, then filtered and sorted as in
     * GetMeasuresResolver. Example: measurements on A, A and B, with B hidden, give [A].
     */
    public static class GetUsedMeasuresResolver extends LoaderResolver<None, List<MeasureDb>> {
        @Override
        public List<MeasureDb> onExecute(None param) throws Exception {
            Where<MeasurementDb, Integer> where = getDataBaseHelper().getMeasurementDao().queryBuilder().where();
            where.eq("profile", getHelper().getCurrentProfile().getId());
            List<MeasurementDb> measurements = where.query();

            Set<MeasureDb> uniqueMeasures = new HashSet<>();
            for (MeasurementDb md : measurements) {
                uniqueMeasures.add(md.getMeasure());
            }

            // With no measurements at all, the result falls back to every visible measure of the
            // profile. The resolver is built here rather than obtained from the repository, so
            // onCreate is called with this helper before use, and the None argument is passed as
            // null.
            if (uniqueMeasures.isEmpty()) {
                GetMeasuresResolver resolver = new GetMeasuresResolver();
                resolver.onCreate(getHelper());
                return resolver.onExecute(null);

            } else {
                getHelper().getBodyMonitorHelper().getTexts();
                List<MeasureDb> result = new ArrayList<>();
                for (MeasureDb md : uniqueMeasures) {
                    if (md.isHidden() == false) {
                        result.add(md);
                    }
                }
                final Collator collator = Collator.getInstance(Locale.getDefault());

                Collections.sort(result, new Comparator<MeasureDb>() {
                    @Override
                    public int compare(MeasureDb md1, MeasureDb md2) {
                        return collator.compare(md1.getLocaleName(), md2.getLocaleName());
                    }
                });

                return result;
            }
        }
    }
}
