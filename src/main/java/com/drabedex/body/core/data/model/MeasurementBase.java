package com.drabedex.body.core.data.model;

import com.drabedex.units.MeasureType;
import com.drabedex.units.Quantity;
import com.drabedex.units.Unit;
import com.drabedex.units.Value;

/**
 * Measurement whose values can be read and written by index either as a Value,
 * with getValue() and setValue(), or as a plain double, with getDouble() and setDouble().
 */
public interface MeasurementBase<Q extends Quantity<Double, Q>>
{
    public Double getDouble(int index);

    public MeasureType getType();

    public Unit getUserUnit();

    public Value<Double, Q> getValue(int index);

    /**
     * GoalInfo reads only index 0, and MeasureDefinition kinds hold one or two values.
     */
    public int getValuesCount();

    public void setDouble(int index, Double value);

    public void setValue(int index, Value value);
}
