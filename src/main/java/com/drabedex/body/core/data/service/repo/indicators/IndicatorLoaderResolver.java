/*
 * Shared helpers for indicator loaders that turn stored body measurements into a per-day series
 * for a DateRange. Subclasses call getMeasurementList for each input measure. That method resolves
 * the measure row through getMeasure and queries its measurements for the current profile.
 * calculateDays then merges those lists into day markers, and findNearest picks the reading to use
 * from each list for every marker. The helpers cast getHelper() to DataService to reach the
 * current profile, so they need that helper type.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.service.DataService;
import com.drabedex.body.core.data.service.LoaderResolver;
import com.drabedex.database.DatabaseObject;
import com.drabedex.utils.DateUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class IndicatorLoaderResolver<T extends BaseIndicatorData> extends LoaderResolver<DateRange, T>
{
    /**
     * Merges any number of measurement lists, skipping null ones, sorts them by timestamp and
     * returns one Date per kept day in ascending order. Empty or all-null input gives an empty
     * list.
     */
    public List<Date> calculateDays(List<MeasurementDb>... measurements)
    {
        List<MeasurementDb> sortedMeasurements = new ArrayList<>();
        for (List<MeasurementDb> list : measurements)
        {
            if (list != null)
                sortedMeasurements.addAll(list);
        }

        // Ascending order lets the loop below compare each measurement with only the previously
        // kept day.
        Collections.sort(sortedMeasurements, new Comparator<MeasurementDb>()
        {
            @Override
            public int compare(MeasurementDb lhs, MeasurementDb rhs)
            {
                if (lhs.getDate() < rhs.getDate())
                    return -1;
                else if (lhs.getDate() > rhs.getDate())
                    return 1;
                return 0;
            }
        });

        // one entry per day, set to the last moment of that day
        List<Date> dates = new ArrayList<>();
        Date lastDate = null;
        for (MeasurementDb measurementDb : sortedMeasurements)
        {
            long dateDay = measurementDb.getDate();
            // A measurement is dropped when DateUtils.compareDateOnly against the previous kept
            // marker returns 0, so several readings from one sitting yield a single marker.
            if (lastDate != null && DateUtils.compareDateOnly(measurementDb.getDate(), lastDate.getTime()) == 0)
                continue;

            // Calendar.getInstance uses the default time zone, so the day boundary is local time.
            // The maxima set below are 23:59:59.999, so a reading at 08:15 gives a marker at
            // 23:59:59.999 the same day, which findNearest then compares against.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(dateDay);
            c.set(Calendar.HOUR_OF_DAY, c.getMaximum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));
            lastDate = c.getTime();
            dates.add(lastDate);
        }
        return dates;
    }

    /**
     * Returns the last measurement whose timestamp is at or before date, given a list in ascending
     * date order as getMeasurementList returns it. If no reading is that early, the first element
     * is kept, and an empty list yields null. For example, readings on days 1, 3 and 5 with a date
     * on day 4 give the day-3 reading.
     */
    public MeasurementDb findNearest(List<MeasurementDb> measurements, Date date)
    {
        long dateTime = date.getTime();
        MeasurementDb nearest = null;
        for (MeasurementDb measurementDb : measurements)
        {
            if (nearest == null)
                nearest = measurementDb;
            else if (measurementDb.getDate() <= dateTime)
                nearest = measurementDb;
        }
        return nearest;
    }

    /**
     * Looks up the MeasureDb row with the definition's name for the current profile; ORMLite's
     * queryForFirst returns null when no row matches.
     */
    public MeasureDb getMeasure(MeasureDefinition measureDefinition) throws SQLException
    {
        QueryBuilder<MeasureDb, Integer> measureQueryBuilder = getDataBaseHelper()
                .getMeasureDao().queryBuilder();

        Where<MeasureDb, Integer> measureWhere = measureQueryBuilder.where();
        measureWhere.eq("name", measureDefinition.getName());

        DatabaseObject profileObj = ((DataService) getHelper()).getCurrentProfile();
        measureWhere.and().eq("profile", profileObj.getId());
        return measureQueryBuilder.queryForFirst();
    }

    /**
     * Loads this profile's measurements of one measure in ascending date order. When none are
     * found, it records the measure as missing on result so the caller can stop early.
     */
    public List<MeasurementDb> getMeasurementList(MeasureDefinition measureDefinition, DateRange range, IndicatorData result)  throws SQLException
    {
        MeasureDb weightMeasureObj = getMeasure(measureDefinition);

        QueryBuilder<MeasurementDb, Integer> measurementQueryBuilder = getDataBaseHelper()
                .getMeasurementDao().queryBuilder();

        measurementQueryBuilder.orderBy("date", true);

        Where<MeasurementDb, Integer> measurementWhere = measurementQueryBuilder.where();

        measurementWhere.eq("profile", ((DataService) getHelper()).getCurrentProfile().getId());
        measurementWhere.and().eq("measure", weightMeasureObj);

        // For ALL, or when getDateFromToday gives null, no lower date bound is applied.
        if (range != DateRange.ALL)
        {
            Date fromDate = DateRange.getDateFromToday(range);
            if (fromDate != null)
                measurementWhere.and().ge("date", fromDate.getTime());
        }

        List<MeasurementDb> list = measurementQueryBuilder.query();
        if (list.isEmpty())
            result.addMissingMeasure(weightMeasureObj);

        return list;
    }
}
