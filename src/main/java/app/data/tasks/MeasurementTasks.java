/*
 * Runs the database work behind measurements and goals as DataTask subclasses that take one
 * argument and return a result. Tasks reach the ORMLite DAOs through getDatabase(). They cast
 * their container to DataService for the current profile and the queueSave and queueDelete sync
 * queues, and to Context for preferences, files and broadcasts, so that object must be both.
 * Writes change the row first and queue the object for sync afterwards, and measurement writes
 * also refresh a stored row count. Indicator goals are scored by a calculator chosen in
 * getCalculator and run over Period.ALL, while plain goals read measurement rows directly.
 */
package app.data.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.HistoryDay;
import com.drabedex.body.core.data.model.HistoryFilter;
import com.drabedex.body.core.data.model.HistoryMeasurement;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.DataService;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import app.view.TaskBase;
import app.common.GoalDetails;
import app.common.MeasurementDateComparator;
import app.common.MeasureType;
import app.common.MeasureValueHolder;
import app.common.Period;
import config.AppConfig;
import files.DateFormats;
import indicators.BaiCalculator;
import indicators.BmiCalculator;
import indicators.Indicator;
import indicators.IndicatorCalculator;
import indicators.NavyBodyFatCalculator;
import indicators.UserProfile;
import indicators.WeightRecord;
import indicators.WhrCalculator;
import indicators.YmcaBodyFatCalculator;
import task.worker.Worker;
import util.AppServices;
import result.ActionValue;
import values.ValueType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class MeasurementTasks extends TaskBase {
    public MeasurementTasks(Object container) {
        super(container);
    }

    /**
     * Stores the measurement table's total row count in default shared preferences under
     * NUMBER_OF_MEASUREMENTS; countOf counts every row, whatever its profile. Any failure is
     * printed and swallowed, so the calling save or delete still returns normally.
     */
    public static void updateMeasurementCount(
            RuntimeExceptionDao<MeasurementDb, Integer> measurementDao,
            Context context) {
        try {
            long countMeasure = measurementDao.countOf();
            android.preference.PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit()
                    .putLong("NUMBER_OF_MEASUREMENTS", countMeasure)
                    .apply();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Returns the newest value a goal can be measured against. For an indicator goal this is the
     * last entry of the calculator's full-period result, or null when there is no result or no
     * entries. For any other goal it is the newest measurement row for the goal's measure.
     */
    public final static class GetLatestGoalEntry
            extends DataTask<GoalDb, MeasureValueHolder> {
        @Override
        public final MeasureValueHolder execute(GoalDb goal) throws Exception {
            if (goal.isIndicatorGoal()) {
                Worker calculator = getCalculator(goal.getIndicator());
                // The calculator reads its data through its container field, so the field is set
                // before execute runs.
                calculator.container = (DataService) container;
                UserProfile indicatorDb = (UserProfile) calculator.execute(Period.ALL);
                if (indicatorDb != null && !indicatorDb.entries.isEmpty()) {
                    // The last element of entries is taken as the latest value.
                    return (UserProfile.Entry) indicatorDb.entries.get(indicatorDb.entries.size() - 1);
                } else {
                    return null;
                }
            } else {
                // Sorting by date descending and taking the first row gives the newest
                // measurement; the filter is on measure only, not on profile.
                QueryBuilder<MeasurementDb, Integer> queryBuilder = getDatabase().getMeasurementDao().queryBuilder();
                queryBuilder.where().eq("measure", goal.getMeasure().getId());
                queryBuilder.orderBy("date", false);
                return queryBuilder.queryForFirst();
            }
        }
    }

    /**
     * Maps each of six indicators to a new calculator instance. Any other value, including null,
     * falls through the chain to null.
     */
    public static IndicatorCalculator getCalculator(Indicator indicator) {
        return indicator == Indicator.BMI
                ? new BmiCalculator()
                : indicator == Indicator.BAI
                ? new BaiCalculator()
                : indicator == Indicator.WHtR
                ? new WeightRecord()
                : indicator == Indicator.WHR
                ? new WhrCalculator()
                : indicator == Indicator.BODY_FAT_YMCA
                ? new YmcaBodyFatCalculator()
                : indicator == Indicator.BODY_FAT_NAVY
                ? new NavyBodyFatCalculator()
                : null;
    }

    public final static class GetGoalById extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            Integer id = (Integer) o;
            return getDatabase().getGoalsDao().queryForId(id);
        }
    }

    public final static class SaveGoal extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            GoalDb goal = (GoalDb) o;
            RuntimeExceptionDao<GoalDb, Integer> goalDao = getDatabase().getGoalsDao();
            // The goal is always bound to the container's current profile, replacing whatever
            // profile it carried.
            goal.setProfile(((DataService) container).getProfile());

            // An id above zero marks a stored row, which is updated with a fresh modification
            // date; zero or less creates a new row with a creation date.
            if (goal.getId() > 0) {
                goal.setModificationDateOnNow();
                goalDao.update(goal);
            } else {
                goal.setCreationDateOnNow();
                goalDao.create(goal);
            }

            ((DataService) container).queueSave(goal);
            return Boolean.TRUE;
        }
    }

    public final static class DeleteGoal extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            GoalDb goalDb = (GoalDb) o;
            getDatabase().getGoalsDao().delete(goalDb);
            ((DataService) container).queueDelete(goalDb);
            return Boolean.TRUE;
        }
    }

    public final static class DeleteMeasurement extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            MeasurementDb measurementDb = (MeasurementDb) o;

            RuntimeExceptionDao<MeasurementDb, Integer> measurementDao = getDatabase().getMeasurementDao();
            measurementDao.delete(measurementDb);
            updateMeasurementCount(measurementDao, (Context) container);
            ((DataService) container).queueDelete(measurementDb);

            return Boolean.TRUE;
        }
    }

    public final static class SaveMeasurements extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            // The argument must be a List of MeasurementDb. Every item is created, never updated,
            // whatever id it carries; an empty list creates nothing but still refreshes the count.
            List<MeasurementDb> measurements = (List<MeasurementDb>) o;
            ProfileDb profile = ((DataService) container).getProfile();
            RuntimeExceptionDao<MeasurementDb, Integer> measurementDao = getDatabase().getMeasurementDao();
            // Each row gets a distinct creation time one millisecond after the one before, in list
            // order: three items saved at 1000 receive 1000, 1001 and 1002.
            long creationDate = System.currentTimeMillis();

            for (MeasurementDb measurement : measurements) {
                measurement.setProfile(profile);
                measurement.setCreationDate(creationDate++);
                measurementDao.create(measurement);
                ((DataService) container).queueSave(measurement);
            }

            updateMeasurementCount(measurementDao, (Context) container);
            return Boolean.TRUE;
        }
    }

    public final static class SaveMeasurement extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            MeasurementDb measurement = (MeasurementDb) o;
            measurement.setProfile(((DataService) container).getProfile());

            RuntimeExceptionDao<MeasurementDb, Integer> measurementDao = getDatabase().getMeasurementDao();

            // An id above zero updates the row with a new modification date; otherwise a new row
            // is created with a creation date.
            if (measurement.getId() > 0) {
                measurement.setModificationDateOnNow();
                measurementDao.update(measurement);
            } else {
                measurement.setCreationDateOnNow();
                measurementDao.create(measurement);
            }

            // For photo measurements the string value is parsed as a URI, and the image behind it
            // is compressed into the measurement's photo file. An empty string skips compression.
            if (measurement.getType() == ValueType.PHOTO) {
                File imageFile = DateFormats.getPhotoFile(((Context) container), measurement);
                try {
                    String url = measurement.getString();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        ImageCompressor.compressImage(((Context) container), uri, imageFile);
                    }
                } catch (Exception e) {
                    AppServices.logError(null, e);
                    try {
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                    } catch (Exception ignored) {
                        AppServices.logError(null, e);
                    }
                }
            }

            updateMeasurementCount(measurementDao, (Context) container);

            Context context = (Context) container;
            int mode = AppConfig.mode;
            // Announces MEASUREMENTS_UPDATED as a system broadcast after the row and count are
            // written, so listeners read the new data.
            context.sendBroadcast(new Intent("com.drabedex.dailymeasurements.MEASUREMENTS_UPDATED"));

            ((DataService) container).queueSave(measurement);
            return Boolean.TRUE;
        }
    }

    /**
     * Builds history data: the current profile's measurements grouped by calendar day, newest day
     * first. Each entry carries its change from the previous value of the same measure.
     */
    public final static class HistoryLoader extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            HistoryFilter historyFilter = (HistoryFilter) o;

            QueryBuilder<MeasurementDb, Integer> queryBuilder = getDatabase().getMeasurementDao().queryBuilder();
            queryBuilder.orderBy("date", false);

            // When the period yields no start date, no date floor is added and all of the
            // profile's rows are read.
            Date topDateLimit = Period.getStartDate(historyFilter.period);
            Where<MeasurementDb, Integer> where = queryBuilder.where();
            where.eq("profile", ((DataService) container).getProfile().getId());

            if (topDateLimit != null) {
                where.and().ge("date", topDateLimit.getTime());
            }

            List<MeasurementDb> measurements = queryBuilder.query();
            List<HistoryDay> filteredMeasurements = new ArrayList<>();

            HistoryDay historyDay = null;
            for (MeasurementDb measurement : measurements) {
                // A null measure in the filter keeps every measure. Otherwise rows for other
                // measures are skipped here, after the query, not in SQL.
                if (historyFilter.measure != null && !historyFilter.measure.equals(measurement.getMeasure())) {
                    continue;
                }

                // Rows arrive newest first, so each calendar day forms one contiguous run. A new
                // HistoryDay starts whenever the day changes, and the finished day is sorted with
                // MeasurementDateComparator first.
                if (historyDay == null || AppServices.compareDays(measurement.getDate(), historyDay.timestamp) != 0) {
                    if (historyDay != null) {
                        Collections.sort(historyDay.measurements, new MeasurementDateComparator());
                    }
                    long d = measurement.getDate();
                    historyDay = new HistoryDay();
                    historyDay.measurements = new ArrayList<HistoryMeasurement>();
                    historyDay.timestamp = d;
                    filteredMeasurements.add(historyDay);
                }

                HistoryMeasurement historyMeasurement = new HistoryMeasurement(0);
                historyMeasurement.measurement = measurement;
                historyDay.measurements.add(historyMeasurement);
            }

            // The last day is never closed inside the loop, so it is sorted here; with no rows the
            // list stays empty.
            if (historyDay != null) {
                Collections.sort(historyDay.measurements, new MeasurementDateComparator());
            }

            // Walks the days from the end of the list, which is the oldest, and each day's list
            // from its end, remembering the last value seen per measure id. An entry whose measure
            // already has a remembered value gets the difference and is marked selected: weight 80
            // on one day and 79 on the next gives the later entry -1. The first entry of each
            // measure keeps its default value.
            HashMap<Integer, Double> lastValue = new HashMap<>();
            for (int i = filteredMeasurements.size() - 1; i >= 0; --i) {
                historyDay = filteredMeasurements.get(i);
                for (int j = historyDay.measurements.size() - 1; j >= 0; --j) {
                    HistoryMeasurement historyMeasurement = historyDay.measurements.get(j);
                    MeasureDb measure = historyMeasurement.measurement.getMeasure();
                    double value = historyMeasurement.measurement.getDouble(0);
                    Double prevValue = lastValue.get(measure.getId());

                    if (prevValue != null) {
                        historyMeasurement.value = value - prevValue;
                        historyMeasurement.selected = true;
                    }

                    // Values of UNTRACKED measures are never remembered, so their entries never
                    // get a difference.
                    if (measure.getDefinition() != MeasureType.UNTRACKED) {
                        lastValue.put(measure.getId(), value);
                    }
                }
            }

            return filteredMeasurements;
        }
    }

    /**
     * Builds one GoalDetails per goal of the current profile, holding the goal's history up to its
     * end date, the latest entry in that window and the measures the goal draws on.
     */
    public final static class GoalSummaryLoader extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            ActionValue object = (ActionValue) o;
            RuntimeExceptionDao<GoalDb, Integer> goalsDao = getDatabase().getGoalsDao();
            QueryBuilder<GoalDb, Integer> queryBuilder = goalsDao.queryBuilder();
            queryBuilder.where().eq("profile", ((DataService) container).getProfile().getId());
            List<GoalDb> goals = queryBuilder.query();

            RuntimeExceptionDao<MeasurementDb, Integer> measurementDao = getDatabase().getMeasurementDao();
            QueryBuilder<MeasurementDb, Integer> queryBuilderMeasurements = measurementDao.queryBuilder();
            // Ascending date order lets the scans below stop at the first row past a goal's end
            // date.
            queryBuilderMeasurements.orderBy("date", true);
            queryBuilderMeasurements.where().eq("profile", ((DataService) container).getProfile().getId());
            List<MeasurementDb> measurements = queryBuilderMeasurements.query();

            List<GoalDetails> details = new ArrayList<>();

            for (GoalDb goal : goals) {
                long endDate = goal.getEndDate();
                Indicator indicator = goal.getIndicator();

                // Indicator goals are scored by their calculator over the full period. When the
                // calculator returns null, no GoalDetails is added, so the result can be shorter
                // than the goal list.
                if (indicator != null) {
                    Worker calculator = getCalculator(indicator);
                    calculator.container = (DataService) container;
                    UserProfile indicatorDb = (UserProfile) calculator.execute(Period.ALL);
                    if (indicatorDb != null) {
                        ArrayList<UserProfile.Entry> indHistoryMeasures = new ArrayList<>();
                        UserProfile.Entry lastMeasure = null;
                        for (UserProfile.Entry indHistoryMeasure : (ArrayList<UserProfile.Entry>) indicatorDb.entries) {
                            // A negative end date means no limit; otherwise the scan stops at the
                            // first entry after it, which relies on ascending date order. With end
                            // date 500 and entries at 100, 300 and 700, the history keeps 100 and
                            // 300, and the latest entry is the one at 300.
                            if (endDate >= 0 && indHistoryMeasure.date > endDate) {
                                break;
                            }
                            lastMeasure = indHistoryMeasure;
                            indHistoryMeasures.add(indHistoryMeasure);
                        }

                        GoalDetails d = new GoalDetails(goal, (List) indHistoryMeasures);
                        d.latestEntry = lastMeasure;
                        d.measures = indicatorDb.measures;

                        // historyMeasures is set to the measure definitions that each indicator
                        // depends on.
                        if (indicator == Indicator.BMI) {
                            d.historyMeasures = findMeasuresByDefinition(MeasureType.WEIGHT);
                        } else if (indicator == Indicator.BAI) {
                            d.historyMeasures = findMeasuresByDefinition(MeasureType.HIPS);
                        } else if (indicator == Indicator.WHtR) {
                            d.historyMeasures = findMeasuresByDefinition(MeasureType.WAIST);
                        } else if (indicator == Indicator.WHR) {
                            d.historyMeasures = findMeasuresByDefinition(MeasureType.WAIST, MeasureType.HIPS);
                        } else if (indicator == Indicator.BODY_FAT_YMCA) {
                            d.historyMeasures = findMeasuresByDefinition(MeasureType.WEIGHT, MeasureType.WAIST);
                        } else if (indicator == Indicator.BODY_FAT_NAVY) {
                            d.historyMeasures = findMeasuresByDefinition(MeasureType.WAIST, MeasureType.NECK);
                        }

                        details.add(d);
                    }
                } else {
                    // Plain goals filter the preloaded measurement list by measure instead of
                    // querying once per goal. The goal's own measure is then appended to
                    // historyMeasures.
                    MeasureDb measure = goal.getMeasure();
                    ArrayList<MeasurementDb> historyMeasures = new ArrayList<>();

                    MeasurementDb lastMeasure = null;
                    for (MeasurementDb measurement : measurements) {
                        if (endDate >= 0 && measurement.getDate() > endDate) {
                            break;
                        }
                        if (measure.equals(measurement.getMeasure())) {
                            lastMeasure = measurement;
                            historyMeasures.add(measurement);
                        }
                    }

                    GoalDetails d = new GoalDetails(goal, (List) historyMeasures);
                    d.latestEntry = lastMeasure;
                    ((List) d.historyMeasures).add(measure);
                    details.add(d);
                }
            }

            return details;
        }

        /**
         * For each requested type, in order, returns the first stored measure whose definition
         * matches. Types with no match are skipped, so the list can be shorter than the arguments.
         * All measures of any profile are read once per type.
         */
        public final ArrayList findMeasuresByDefinition(MeasureType... definitions) {
            ArrayList el = new ArrayList<>();
            RuntimeExceptionDao<MeasureDb, Integer> measureDao = getDatabase().getMeasureDao();
            for (MeasureType t : definitions) {
                for (MeasureDb i: measureDao.queryForAll()) {
                    if (t == i.getDefinition()) {
                        el.add(i);
                        break;
                    }
                }
            }
            return el;
        }
    }
}
