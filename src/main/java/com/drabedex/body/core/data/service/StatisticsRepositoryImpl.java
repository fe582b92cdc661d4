/*
 * Builds the statistics for one measure and the current profile from stored measurements. The
 * loader resolver reads the rows in ascending date order, drops those the filter rejects, and
 * merges rows from the same calendar day into one entry. It also tracks the lowest and highest
 * first and second values and the first and last kept measurements.
 */
package com.drabedex.body.core.data.service;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.HistoryFilter;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.StatisticsDb;
import com.drabedex.body.core.data.model.StatisticsEntryDb;
import com.drabedex.database.loader.BaseRepository;
import com.drabedex.database.loader.BaseRepositoryProvider;
import com.drabedex.database.loader.Loader;
import com.drabedex.utils.DateUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.Date;
import java.util.List;

public class StatisticsRepositoryImpl extends BaseRepository {

    public StatisticsRepositoryImpl(BaseRepositoryProvider repositoryHelper) {
        super(repositoryHelper);
    }

    public Loader<HistoryFilter,StatisticsDb> getStatisticsLoader() {
        return get(GetHistoryResolver.class);
    }

    public static class GetHistoryResolver extends LoaderResolver<HistoryFilter,StatisticsDb> {
        @Override
        public StatisticsDb onExecute(HistoryFilter arg) throws Exception {
            StatisticsDb list = new StatisticsDb(arg.getMeasure());

            RuntimeExceptionDao<MeasurementDb, Integer> measurementDao = getDataBaseHelper().getMeasurementDao();
            QueryBuilder<MeasurementDb, Integer> statements = measurementDao.queryBuilder();
            // Ascending order makes same-day rows adjacent, which the per-day merge below depends
            // on, and makes first and last the earliest and latest kept rows.
            statements.orderBy("date", true);

            Date dateFilter = DateRange.getDateFromToday(arg.getDateRange());
            Where<MeasurementDb, Integer> where = statements.where();
            where.eq("profile", getHelper().getCurrentProfile().getId());
            // A null date from the range means no lower bound, so only the profile condition
            // applies.
            if (dateFilter != null)
                where.and().ge("date", dateFilter.getTime());
            List<MeasurementDb> mall = statements.query();
            MeasurementDb minV1, maxV1, minV2, maxV2, first, last;
            last = minV1 = maxV1 = minV2 = maxV2 = first = null;

            StatisticsEntryDb statistics = null;
            boolean useValue2 = arg.getMeasure().getDefinition().hasSecondValue();

            for (MeasurementDb m : mall) {
                // Rejected rows affect nothing: not the entries, the extremes, or first and last.
                if (!arg.confirmMeasure(m))
                    continue;

                if (first == null)
                    first = m;

                // Only the previous entry is compared, so for values 70 and 68 on day D1 and 72 on
                // day D2 the result is two entries: D1 holding both rows, and D2.
                if (statistics != null && DateUtils.compareDateOnly(m.getDate(), statistics.getDate()) == 0) {
                    statistics.setMeasurement(m);
                } else {
                    statistics = new StatisticsEntryDb(m);
                    list.addEntry(statistics);
                }
                // Strict comparisons keep the earliest row among equal values; for 70, 68, 72 the
                // minimum is 68 and the maximum is 72.
                if (minV1 == null || m.getDouble(0).compareTo(minV1.getDouble(0)) < 0) {
                    minV1 = m;
                }
                if (maxV1 == null || m.getDouble(0).compareTo(maxV1.getDouble(0)) > 0) {
                    maxV1 = m;
                }
                if (useValue2) {
                    if (minV2 == null || m.getDouble(1).compareTo(minV2.getDouble(1)) < 0) {
                        minV2 = m;
                    }
                    if (maxV2 == null || m.getDouble(1).compareTo(maxV2.getDouble(1)) > 0) {
                        // Both this branch and the fall-through set last to the current row, so
                        // last always ends as the final kept measurement.
                        maxV2 = m;
                        last = m;
                        continue;
                    }
                }
                last = m;
            }
           list.setMeasurementMin(0, minV1);
           list.setMeasurementMax(0, maxV1);
           // For a measure without a second value, and for an empty result, these extremes stay
           // null.
           list.setMeasurementMin(1, minV2);
           list.setMeasurementMax(1, maxV2);
           list.setFirst(first);
           list.setLast(last);
            return list;
        }
    }
}
