/*
 * Wraps one MeasurementDb as a parcelable entry of a statistics list. Its date is read from that
 * measurement, so the measurement must be set before getDate is called.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.database.ParcelableFields;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;

public class StatisticsEntryDb extends BaseParcelable
{
    public static final ParcelableFields CREATOR = new ParcelableFields(StatisticsEntryDb.class);

    public MeasurementDb measurement;

    public StatisticsEntryDb()
    {
    }

    /**
     * Leaves measurement null. getDate throws until setMeasurement is called.
     */
    public StatisticsEntryDb(int i)
    {
    }

    public StatisticsEntryDb(MeasurementDb measurement)
    {
        this.measurement = measurement;
    }

    public MeasurementDb getMeasurement()
    {
        return measurement;
    }

    /**
     * A later measurement of the same day replaces the entry's value.
     */
    public void setMeasurement(MeasurementDb measurement)
    {
        this.measurement = measurement;
    }

    public long getDate()
    {
        return measurement.getDate();
    }

    @Override
    public final boolean isPendingFragment()
    {
        return true;
    }
}
