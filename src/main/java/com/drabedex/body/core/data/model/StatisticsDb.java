package com.drabedex.body.core.data.model;

import com.drabedex.database.ParcelableFields;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import java.util.ArrayList;

public class StatisticsDb extends BaseParcelable
{
    public static final ParcelableFields CREATOR = new ParcelableFields(StatisticsDb.class);

    /**
     * Starts with an empty entry list and no minimum or maximum.
     */
    public StatisticsDb()
    {
        entries = new ArrayList<>();
        minimum = null;
        maximum = null;
    }

    /**
     * Assigns nothing, so entries stays null, unlike the no-argument constructor.
     */
    public StatisticsDb(int i)
    {
    }

    @Override
    public final boolean isPendingFragment()
    {
        return true;
    }

    public ArrayList entries;

    public MeasurementDb        next;

    public MeasurementDb        minimum;

    public MeasurementDb        maximum;

    public MeasureDb    measure;

    public MeasurementDb        last;

    public MeasurementDb        previous;

    public MeasurementDb        first;
}
