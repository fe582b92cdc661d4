/*
 * Holds the statistics for one measure in parcelable form: the entry list, the first and last
 * measurements, and the minimum and maximum for both the first and second value. Code outside this
 * class fills it through the setters or the public fields. The change methods then subtract two
 * stored measurements and wrap the result in the measure's main unit. So measure and the matching
 * pair must be set first, or those methods throw NullPointerException.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.database.ParcelableFields;
import com.drabedex.units.Value;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import java.util.ArrayList;

public class StatisticsDb extends BaseParcelable
{
    public static final ParcelableFields CREATOR = new ParcelableFields(StatisticsDb.class);

    /**
     * Starts with an empty entry list so addEntry can be used right away. Every other reference
     * stays null until set.
     */
    public StatisticsDb()
    {
        entries = new ArrayList<>();
        minimum = null;
        maximum = null;
    }

    /**
     * Leaves every field null, entries included. isEmpty treats a null list as empty.
     */
    public StatisticsDb(int i)
    {
    }

    public StatisticsDb(MeasureDb measure)
    {
        // Runs the default constructor first so the entry list exists before the measure is
        // attached.
        this();
        this.measure = measure;
    }

    public MeasureDb getMeasure()
    {
        return measure;
    }

    public ArrayList<StatisticsEntryDb> getEntries()
    {
        return entries;
    }

    public void addEntry(StatisticsEntryDb entry)
    {
        entries.add(entry);
    }

    public boolean isEmpty()
    {
        return entries == null || entries.isEmpty();
    }

    /**
     * Index 1 is the measure's second value (e.g. diastolic pressure); any other index the first.
     */
    public MeasurementDb getMeasurementMin(int valueIndex)
    {
        return valueIndex == 1 ? minimumSecond : minimum;
    }

    public MeasurementDb getMeasurementMax(int valueIndex)
    {
        return valueIndex == 1 ? maximumSecond : maximum;
    }

    public void setMeasurementMin(int valueIndex, MeasurementDb measurement)
    {
        if (valueIndex == 1)
            minimumSecond = measurement;
        else
            minimum = measurement;
    }

    public void setMeasurementMax(int valueIndex, MeasurementDb measurement)
    {
        if (valueIndex == 1)
            maximumSecond = measurement;
        else
            maximum = measurement;
    }

    public MeasurementDb getFirst()
    {
        return first;
    }

    public void setFirst(MeasurementDb first)
    {
        this.first = first;
    }

    public MeasurementDb getLast()
    {
        return last;
    }

    public void setLast(MeasurementDb last)
    {
        this.last = last;
    }

    /**
     * Maximum minus minimum of the value, in the measure's main unit.
     */
    public Value getMinMaxChangeValue(int valueIndex)
    {
        // Subtracts the stored minimum from the stored maximum for the chosen index. With a
        // maximum of 82.4 and a minimum of 78.9 the result is 3.5 in the measure's main unit.
        double change = getMeasurementMax(valueIndex).getDouble(valueIndex) - getMeasurementMin(valueIndex).getDouble(valueIndex);
        return measure.getUnit().create(change);
    }

    /**
     * Last minus first value, in the measure's main unit.
     */
    public Value getFirstLastChangeValue(int valueIndex)
    {
        // A negative result means the value went down. With a first value of 82.0 and a last of
        // 80.0 it gives -2.0.
        double change = last.getDouble(valueIndex) - first.getDouble(valueIndex);
        return measure.getUnit().create(change);
    }

    @Override
    public final boolean isPendingFragment()
    {
        return true;
    }

    public ArrayList<StatisticsEntryDb> entries;

    public MeasurementDb        next;

    public MeasurementDb        minimum;

    public MeasurementDb        maximum;

    public MeasurementDb        minimumSecond;

    public MeasurementDb        maximumSecond;

    public MeasureDb    measure;

    public MeasurementDb        last;

    public MeasurementDb        previous;

    public MeasurementDb        first;
}
