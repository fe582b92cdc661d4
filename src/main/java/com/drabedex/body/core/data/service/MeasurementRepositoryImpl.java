/*
 * Supplies loaders for a profile's measurements and goals. Each public getter passes one of the
 * static resolver classes below to the inherited get, and that resolver's onExecute does the
 * database work through ORMLite DAOs. Writes attach the current profile and a creation or
 * modification date. They update when the id is above zero and create otherwise, then notify the
 * helper. Measurement writes and deletes also refresh a row count kept in default shared
 * preferences through computeMeasurementCount. Most queries filter on getCurrentProfile().getId()
 * directly, so a current profile has to be set before those resolvers run. Indicator-based goals
 * get their data from resolvers built by getIndicatorResolver.
 */
package com.drabedex.body.core.data.service;

import android.content.Context;
import android.preference.PreferenceManager;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.GoalInfo;
import com.drabedex.body.core.data.model.HistoryDay;
import com.drabedex.body.core.data.model.HistoryFilter;
import com.drabedex.body.core.data.model.HistoryMeasurement;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementBase;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.repo.indicators.BaiIndicatorLoaderResolver;
import com.drabedex.body.core.data.service.repo.indicators.BmiIndicatorLoaderResolver;
import com.drabedex.body.core.data.service.repo.indicators.BodyFatNavyIndicatorLoaderResolver;
import com.drabedex.body.core.data.service.repo.indicators.BodyFatYmcaIndicatorLoaderResolver;
import com.drabedex.body.core.data.service.repo.indicators.Indicator;
import com.drabedex.body.core.data.service.repo.indicators.IndicatorData;
import com.drabedex.body.core.data.service.repo.indicators.IndicatorLoaderResolver;
import com.drabedex.body.core.data.service.repo.indicators.WhrIndicatorLoaderResolver;
import com.drabedex.body.core.data.service.repo.indicators.WhtrIndicatorLoaderResolver;
import com.drabedex.body.integration.view.MeasurementContainerView;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.loader.BaseRepository;
import com.drabedex.database.loader.BaseRepositoryProvider;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.service.ServiceActionResolver;
import com.drabedex.utils.DateUtils;
import com.drabedex.utils.actions.None;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasurementRepositoryImpl extends BaseRepository {
    public MeasurementRepositoryImpl(BaseRepositoryProvider baseRepositoryProvider) {
        super(baseRepositoryProvider);
    }

    /**
     * Each getter here hands a resolver class to the inherited get, and the Loader's two type
     * parameters match that resolver's onExecute input and result.
     */
    public Loader<MeasurementDb, Boolean> getDeleteMeasurementLoader() {
        return get(DeleteMeasurementResolver.class);
    }

    public Loader<GoalDb, Boolean> getDeleteGoalLoader() {
        return get(DeleteGoalResolver.class);
    }

    public Loader<GoalDb, Boolean> getCreateOrUpdateGoalLoader() {
        return get(CreateOrUpdateGoalResolver.class);
    }

    public Loader<GoalDb, MeasurementBase> getGoalStartValue() {
        return get(GetGoalStartValue.class);
    }

    public Loader<List<MeasurementDb>, Boolean> getCreateGroupMeasurementsLoader() {
        return get(CreateGroupMeasurementsResolver.class);
    }

    public Loader<MeasurementDb, Boolean> getCreateOrUpdateMeasurementLoader() {
        return get(CreateOrUpdateMeasurementResolver.class);
    }

    public Loader<None, List<GoalInfo>> getGoalsLoader() {
        return get(GetGoalsResolver.class);
    }

    public Loader<Integer, GoalDb> getGoalLoader() {
        return get(GetGoalResolver.class);
    }

    public Loader<HistoryFilter, List<HistoryDay>> getHistoryLoader() {
        return get(GetHistoryResolver.class);
    }

    /**
     * Removes one measurement, then recounts and only after that notifies the helper; it returns
     * true whenever no exception escapes, since RuntimeExceptionDao reports database errors as
     * runtime exceptions.
     */
    public static class DeleteMeasurementResolver extends LoaderResolver<MeasurementDb, Boolean> {

        @Override
        public Boolean onExecute(MeasurementDb measurement) throws Exception {
            RuntimeExceptionDao<MeasurementDb, Integer> measurementsDao = getDataBaseHelper().getMeasurementDao();
            measurementsDao.delete(measurement);
            // countOf has no where clause, so the stored number covers the whole measurement table
            // across all profiles, not just the current one.
            computeMeasurementCount(measurementsDao, getContext());
            getHelper().notifyObjectDeleted(measurement);

            return true;
        }
    }

    /**
     * Deletes the goal row and notifies the helper; unlike measurement deletion, no stored count
     * is touched.
     */
    public static class DeleteGoalResolver extends LoaderResolver<GoalDb, Boolean> {
        @Override
        public Boolean onExecute(GoalDb goalDb) throws Exception {
            getDataBaseHelper().getGoalsDao().delete(goalDb);
            getHelper().notifyObjectDeleted(goalDb);
            return true;
        }
    }

    /**
     * Gives the latest value a goal tracks: for an indicator goal the entry at the last index of
     * its series over DateRange.ALL, for a measure goal the profile's newest measurement of that
     * measure; null when nothing has been recorded.
     */
    public static class GetGoalStartValue extends LoaderResolver<GoalDb, MeasurementBase> {

        @Override
        public MeasurementBase onExecute(GoalDb goalDb) throws Exception {
            if (goalDb.isIndicatorGoal()) {
                // The indicator resolver is created directly rather than through get, so onCreate
                // with this helper is called by hand before onExecute.
                IndicatorLoaderResolver<IndicatorData> indicatorDataLoaderResolver = getIndicatorResolver(goalDb.getIndicator());
                indicatorDataLoaderResolver.onCreate(getHelper());

                IndicatorData indicatorData = indicatorDataLoaderResolver.onExecute(DateRange.ALL);
                // An empty series gives null, the same result a measure goal gets when the query
                // finds no row.
                if (!indicatorData.isEmpty()) {
                    return indicatorData.get(indicatorData.size() - 1);
                } else {
                    return null;
                }
            } else {
                QueryBuilder<MeasurementDb, Integer> queryBuilder = getDataBaseHelper().getMeasurementDao().queryBuilder();
                queryBuilder.where().eq("measure", goalDb.getMeasure().getId())
                        .and().eq("profile", getHelper().getCurrentProfile().getId());
                // With dates descending, queryForFirst yields the current profile's newest
                // measurement of this measure, or null when none exists.
                queryBuilder.orderBy("date", false);
                return queryBuilder.queryForFirst();
            }
        }
    }

    /**
     * Saves a goal and always reassigns it to the current profile, even on update, so the goal
     * ends up owned by whichever profile is current at save time.
     */
    public static class CreateOrUpdateGoalResolver extends LoaderResolver<GoalDb, Boolean> {

        @Override
        public Boolean onExecute(GoalDb goalDb) throws Exception {
            getHelper().checkTables(GoalDb.class);

            RuntimeExceptionDao<GoalDb, Integer> goalsDao = getDataBaseHelper().getGoalsDao();
            goalDb.setProfile(getHelper().getCurrentProfile());

            // An id above zero is treated as an existing row to update; zero or below is treated
            // as a new goal to insert.
            if (goalDb.getId() > 0) {
                goalDb.setModificationDateOnNow();
                goalsDao.update(goalDb);
            } else {
                goalDb.setCreationDateOnNow();
                goalsDao.create(goalDb);
            }
            getHelper().notifyObjectChange(goalDb);
            return true;
        }
    }

    /**
     * Looks the goal up by primary key only, with no profile filter; ORMLite's queryForId yields
     * null when no row matches.
     */
    public static class GetGoalResolver extends LoaderResolver<Integer, GoalDb> {

        @Override
        public GoalDb onExecute(Integer id) throws Exception {
            getHelper().checkTables(GoalDb.class);

            RuntimeExceptionDao<GoalDb, Integer> goalsDao = getDataBaseHelper().getGoalsDao();
            return goalsDao.queryForId(id);
        }
    }

    /**
     * Builds one GoalInfo per goal of the current profile, pairing it with its data points up to
     * the goal's end date, the last such point, and the measures the goal depends on.
     */
    public static class GetGoalsResolver extends LoaderResolver<None, List<GoalInfo>> {

        @Override
        public List<GoalInfo> onExecute(None none) throws Exception {
            getHelper().checkTables(GoalDb.class);

            List<GoalDb> goalsDb = getGoals();
            // All of the profile's measurements are loaded once, oldest first, and rescanned for
            // every measure goal instead of querying per goal.
            List<MeasurementDb> measurements = getMeasurements();

            List<GoalInfo> goalsInfo = new ArrayList<>();
            for (GoalDb goalDb : goalsDb) {
                // A negative end date means the goal has no end; otherwise points dated after it
                // are cut off.
                long endDate = goalDb.getEndDate();

                List<MeasurementBase> measurementBases;
                Indicator indicator = goalDb.getIndicator();
                GoalInfo goalInfo;
                MeasurementBase lastMeasurement = null;

                if (indicator != null) {
                    /** Goal based on indicator */
                    IndicatorData indicatorData = getIndicatorDate(indicator);
                    // A null series leaves this goal out of the returned list entirely.
                    if (indicatorData != null) {

                        measurementBases = new ArrayList<>();
                        for (IndicatorData.Entry entry : indicatorData) {
                            // Breaking at the first later point assumes entries come in ascending
                            // date order; e.g. endDate 1000 with dates 900, 1000, 1100 keeps the
                            // first two and stops at 1100.
                            if (endDate >= 0 && entry.getDate() > endDate) {
                                break;
                            }

                            measurementBases.add(entry);
                            lastMeasurement = entry;
                        }

                        goalInfo = new GoalInfo(goalDb, measurementBases);
                        goalInfo.setLastMeasurement(lastMeasurement);
                        goalInfo.setMissingMeasures(indicatorData.getMissingMeasures());

                        // Attaches the underlying measures each indicator is computed from, so the
                        // caller knows which measures feed the goal; an indicator not in this
                        // chain gets none attached.
                        if (indicator == Indicator.BMI) {
                            goalInfo.setMeasures(getMeasures(MeasureDefinition.WEIGHT));
                        } else if (indicator == Indicator.BAI) {
                            goalInfo.setMeasures(getMeasures(MeasureDefinition.HIPS));
                        } else if (indicator == Indicator.WHtR) {
                            goalInfo.setMeasures(getMeasures(MeasureDefinition.WAIST));
                        } else if (indicator == Indicator.WHR) {
                            goalInfo.setMeasures(getMeasures(MeasureDefinition.WAIST, MeasureDefinition.HIPS));
                        } else if (indicator == Indicator.BODY_FAT_YMCA) {
                            goalInfo.setMeasures(getMeasures(MeasureDefinition.WEIGHT, MeasureDefinition.WAIST));
                        } else if (indicator == Indicator.BODY_FAT_NAVY) {
                            goalInfo.setMeasures(getMeasures(MeasureDefinition.WAIST, MeasureDefinition.NECK));
                        }

                        goalsInfo.add(goalInfo);
                    }
                } else {
                    /** Goal based on measurement */
                    DatabaseObject measure = goalDb.getMeasure();

                    measurementBases = new ArrayList<>();
                    for (MeasurementDb measurementDb : measurements) {
                        // Safe to break here because getMeasurements sorts by ascending date, so
                        // every remaining row is later too.
                        if (endDate >= 0 && measurementDb.getDate() > endDate) {
                            break;
                        }
                        // Matching relies on the equals of the goal's measure object against each
                        // measurement's measure.
                        if (measure.equals(measurementDb.getMeasure())) {
                            measurementBases.add(measurementDb);
                            lastMeasurement = measurementDb;
                        }
                    }

                    goalInfo = new GoalInfo(goalDb, measurementBases);
                    goalInfo.setLastMeasurement(lastMeasurement);
                    ((List) goalInfo.getMeasures()).add(measure);
                    goalsInfo.add(goalInfo);
                }

            }

            return goalsInfo;
        }

        /**
         * Goals of the current profile in the database's default order, with no sorting applied.
         */
        public final List<GoalDb> getGoals() throws SQLException {
            QueryBuilder<GoalDb, Integer> queryBuilder = getDataBaseHelper().getGoalsDao().queryBuilder();
            Where<GoalDb, Integer> where = queryBuilder.where();
            where.eq("profile", getHelper().getCurrentProfile().getId());
            return queryBuilder.query();
        }

        public final List<MeasurementDb> getMeasurements() throws SQLException {
            QueryBuilder<MeasurementDb, Integer> queryBuilder = getDataBaseHelper().getMeasurementDao().queryBuilder();
            // Ascending date order is what lets the end-date break in onExecute stop the scan
            // early.
            queryBuilder.orderBy("date", true);
            queryBuilder.where().eq("profile", getHelper().getCurrentProfile().getId());
            return queryBuilder.query();
        }

        /**
         * Builds a fresh indicator resolver, initialises it with the helper and runs it over
         * DateRange.ALL.
         */
        public final IndicatorData getIndicatorDate(Indicator indicator) throws Exception {
            IndicatorLoaderResolver<IndicatorData> indicatorDataLoaderResolver = getIndicatorResolver(indicator);
            indicatorDataLoaderResolver.onCreate(getHelper());

            return indicatorDataLoaderResolver.onExecute(DateRange.ALL);
        }

        /**
         * For each definition, in argument order, picks the first MeasureDb row whose definition
         * matches; a definition with no row adds nothing. queryForAll runs once per definition and
         * is not filtered by profile, so the pick is the first match across all profiles.
         */
        public final List<MeasureDb> getMeasures(MeasureDefinition... measureDefinition) {
            List<MeasureDb> measures = new ArrayList<>();
            RuntimeExceptionDao<MeasureDb, Integer> dao = getDataBaseHelper().getMeasureDao();

            for (MeasureDefinition md : measureDefinition) {
                for (MeasureDb mdb : dao.queryForAll()) {
                    if (md == mdb.getDefinition()) {
                        measures.add(mdb);
                        break;
                    }
                }
            }
            return measures;
        }
    }

    /**
     * Same create-or-update rule as goals; afterwards it refreshes the stored count, broadcasts
     * through MeasurementContainerView and notifies the helper, in that order.
     */
    public static class CreateOrUpdateMeasurementResolver extends LoaderResolver<MeasurementDb, Boolean> {

        @Override
        public Boolean onExecute(MeasurementDb measurementDb) throws Exception {
            getHelper().checkTables(MeasurementDb.class);

            measurementDb.setProfile(getHelper().getCurrentProfile());

            RuntimeExceptionDao<MeasurementDb, Integer> measurementsDao = getDataBaseHelper().getMeasurementDao();

            if (measurementDb.getId() > 0) {
                measurementDb.setModificationDateOnNow();
                measurementsDao.update(measurementDb);
            } else {
                measurementDb.setCreationDateOnNow();
                measurementsDao.create(measurementDb);
            }
            computeMeasurementCount(measurementsDao, getContext());
            MeasurementContainerView.sendMeasurementsUpdated(getContext());
            getHelper().notifyObjectChange(measurementDb);
            return true;
        }
    }

    /**
     * Inserts a batch for the current profile; rows are always created, never updated, and neither
     * checkTables nor the container broadcast runs, unlike the single-item path.
     */
    public static class CreateGroupMeasurementsResolver extends LoaderResolver<List<MeasurementDb>, Boolean> {

        @Override
        public Boolean onExecute(List<MeasurementDb> systemMeasurements) throws Exception {
            ProfileDb profileDb = getHelper().getCurrentProfile();
            RuntimeExceptionDao<MeasurementDb, Integer> measurementsDao = getDataBaseHelper().getMeasurementDao();
            long date = System.currentTimeMillis();
            for (MeasurementDb measurementDb : systemMeasurements) {
                measurementDb.setProfile(profileDb);
                // Dates step by one millisecond so each row's creation date is distinct and
                // follows list order; e.g. three items at time T get T, T+1 and T+2.
                measurementDb.setCreationDate(date++);
                measurementsDao.create(measurementDb);
                getHelper().notifyObjectChange(measurementDb);
            }
            // The count is recomputed once after the whole batch, not per row.
            computeMeasurementCount(measurementsDao, getContext());
            return true;
        }
    }

    /**
     * Stores the total row count under NUMBER_OF_MEASUREMENTS in default shared preferences,
     * written asynchronously by apply. Any exception is printed and swallowed, so the write that
     * called it still reports success.
     */
    public static void computeMeasurementCount(RuntimeExceptionDao<MeasurementDb, Integer> measurementsDao, Context ctx) {
        try {
            long c = measurementsDao.countOf();
            PreferenceManager.getDefaultSharedPreferences(ctx)
                             .edit()
                             .putLong("NUMBER_OF_MEASUREMENTS", c)
                             .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups the current profile's measurements into calendar days, newest day first, and fills in
     * each measurement's change from the previous value of the same measure.
     */
    public static class GetHistoryResolver extends LoaderResolver<HistoryFilter, List<HistoryDay>> {

        @Override
        public List<HistoryDay> onExecute(HistoryFilter historyFilter) throws Exception {
            getHelper().checkTables(MeasurementDb.class);

            QueryBuilder<MeasurementDb, Integer> queryBuilder = getDataBaseHelper().getMeasurementDao().queryBuilder();
            // Newest first; the change pass below walks the list backwards to go from oldest to
            // newest.
            queryBuilder.orderBy("date", false);

            // A null date means the range has no lower bound, so no date condition is added.
            Date date = DateRange.getDateFromToday(historyFilter.getDateRange());

            Where<MeasurementDb, Integer> where = queryBuilder.where();
            where.eq("profile", getHelper().getCurrentProfile().getId());

            if (date != null) {
                where.and().ge("date", date.getTime());
            }

            List<MeasurementDb> measurements = queryBuilder.query();
            List<HistoryDay> days = new ArrayList<>();

            HistoryDay day = null;
            for (MeasurementDb measurementDb : measurements) {
                // The filter runs in memory after the query, so a day whose measurements are all
                // rejected never gets a HistoryDay.
                if (historyFilter.confirmMeasure(measurementDb)) {
                    // Since rows arrive sorted by date, one pass suffices: a new day starts
                    // whenever the calendar date differs from the open day's; e.g. day 5 evening,
                    // day 5 morning and day 4 give two days.
                    if (day == null || 0 != DateUtils.compareDateOnly(measurementDb.getDate(), day.getDate())) {
                        if (day != null) {
                            // Each finished day is sorted before a new one opens; the last open
                            // day is sorted after the loop.
                            day.sort();
                        }
                        day = new HistoryDay(measurementDb.getDate());
                        days.add(day);
                    }
                    day.add(new HistoryMeasurement(measurementDb));
                }
            }

            if (day != null) {
                day.sort();
            }

            // Walk from oldest to newest, remembering the previous value per measure to compute changes
            Map<Object, Double> previousValues = new HashMap<>();
            for (int d = days.size() - 1; d >= 0; d--) {
                HistoryDay historyDay = days.get(d);

                // Within a day the index also runs from last to first, so the change order follows
                // whatever order HistoryDay.sort leaves.
                for (int m = historyDay.size() - 1; m >= 0; m--) {
                    HistoryMeasurement historyMeasurement = historyDay.get(m);
                    MeasureDb measure = historyMeasurement.getMeasure();
                    double value = historyMeasurement.getValueDouble();

                    // Previous values are keyed by measure id; e.g. weights 80 then 78.5 give the
                    // second a change of -1.5, while a measure's first measurement gets no change.
                    Double previousValue = previousValues.get(measure.getId());
                    if (previousValue != null) {
                        historyMeasurement.setChange(value - previousValue);
                    }
                    // Blood pressure values are never recorded as previous, so blood pressure
                    // measurements never get a change set.
                    if (measure.getDefinition() != MeasureDefinition.BLOOD_PRESSURE) {
                        previousValues.put(measure.getId(), value);
                    }

                }
            }


            return days;
        }
    }

    /**
     * Returns a new, uninitialised resolver for each of the six indicators handled here; any other
     * value, null included, returns null. Callers must call onCreate themselves.
     */
    public static IndicatorLoaderResolver<IndicatorData> getIndicatorResolver(Indicator indicator) {
        if (indicator == Indicator.BMI) {
            return new BmiIndicatorLoaderResolver();
        } else if (indicator == Indicator.BAI) {
            return new BaiIndicatorLoaderResolver();
        } else if (indicator == Indicator.WHtR) {
            return new WhtrIndicatorLoaderResolver();
        } else if (indicator == Indicator.WHR) {
            return new WhrIndicatorLoaderResolver();
        } else if (indicator == Indicator.BODY_FAT_YMCA) {
            return new BodyFatYmcaIndicatorLoaderResolver();
        } else if (indicator == Indicator.BODY_FAT_NAVY) {
            return new BodyFatNavyIndicatorLoaderResolver();
        }
        return null;
    }
}
