/*
 * Computes statistics for one measure of the current profile over a period. The result is a
 * per-day series plus the rows holding the extreme values and the first and last rows in range.
 * The single task queries in ascending date order and makes one pass over the rows.
 */
package app.data.tasks;

import com.drabedex.body.core.data.model.HistoryFilter;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.StatisticsDb;
import com.drabedex.body.core.data.model.StatisticsEntryDb;
import com.drabedex.body.core.data.service.DataService;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import app.view.TaskBase;
import app.common.Period;
import util.AppServices;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class StatisticsTasks extends TaskBase {
    public StatisticsTasks(Object container) {
        super(container);
    }

    public final static class ComputeStatistics extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            HistoryFilter historyFilter = (HistoryFilter) o;
            StatisticsDb db = new StatisticsDb(0);
            db.entries = new ArrayList<>();
            db.minimum = null;
            db.maximum = null;
            db.measure = historyFilter.measure;

            QueryBuilder<MeasurementDb, Integer> queryBuilder = getDatabase()
                    .getMeasurementDao()
                    .queryBuilder();

            queryBuilder.orderBy("date", true);

            // When the period gives no start date, the query reads all of the profile's rows.
            Date topDateLimit = Period.getStartDate(historyFilter.period);
            Where<MeasurementDb, Integer> where = queryBuilder.where();
            where.eq("profile", ((DataService) container).getProfile().getId());

            if (topDateLimit != null) {
                where.and().ge("date", topDateLimit.getTime());
            }

            List<MeasurementDb> filteredList = queryBuilder.query();

            MeasurementDb minMeasurement = null;
            MeasurementDb minMeasurement2 = null;
            MeasurementDb maxMeasurement = null;
            MeasurementDb maxMeasurement2 = null;

            MeasurementDb first = null;
            MeasurementDb last = null;

            boolean hasTwoFields = historyFilter.measure.getDefinition().hasSecondValue;

            StatisticsEntryDb entry = null;

            for (MeasurementDb measurement : filteredList) {
                // Rows of other measures are skipped after the query rather than filtered in SQL.
                if (historyFilter.measure != null && !historyFilter.measure.equals(measurement.getMeasure()))
                    continue;
                if (first == null) {
                    first = measurement;
                }
                last = measurement;

                // A new entry starts when the calendar day changes. Later rows of the same day
                // replace its measurement, so each entry ends up holding that day's last row.
                if (entry == null || AppServices.compareDays(measurement.getDate(), entry.measurement.getDate()) != 0) {
                    entry = new StatisticsEntryDb(0);
                    entry.measurement = measurement;
                    db.entries.add(entry);
                } else if (entry != null) {
                    entry.measurement = measurement;
                }

                // Strict comparisons keep the earliest row that reaches an extreme: for values 70,
                // 68, 68 the minimum is the first 68.
                if (minMeasurement == null || measurement.getDouble(0).compareTo(minMeasurement.getDouble(0)) < 0) {
                    minMeasurement = measurement;
                }

                if (maxMeasurement == null || measurement.getDouble(0).compareTo(maxMeasurement.getDouble(0)) > 0) {
                    maxMeasurement = measurement;
                }

                if (hasTwoFields) {
                    if (minMeasurement2 == null
                            || measurement.getDouble(1).compareTo(minMeasurement2.getDouble(1)) < 0) {
                        minMeasurement2 = measurement;
                    }
                    if (maxMeasurement2 == null
                            || measurement.getDouble(1).compareTo(maxMeasurement2.getDouble(1)) > 0) {
                        maxMeasurement2 = measurement;
                    }
                }
            }

            // first and last hold the rows with the lowest and highest value 0. minimum and
            // maximum hold the lowest and highest value 1, and stay null for single-value
            // measures. previous and next hold the earliest and latest matching rows. With no
            // matching rows all six are null and entries is empty.
            db.first = minMeasurement;
            db.last = maxMeasurement;
            db.minimum = minMeasurement2;
            db.maximum = maxMeasurement2;

            db.previous = first;
            db.next = last;

            return db;
        }
    }
}
