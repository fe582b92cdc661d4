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
     * Assigns nothing; measurement stays null, as with the no-argument constructor.
     */
    public StatisticsEntryDb(int i)
    {
    }

    @Override
    public final boolean isPendingFragment()
    {
        return true;
    }
}
