/*
 * Typed access to a measurement's values by index, each readable or writable as a raw Double or as
 * a unit-aware selector, plus a string form, type and user unit.
 */
package app.common;

import app.units.MeasureType;
import app.units.Unit;
import app.units.UnitSelector;
import app.units.UnitType;

public interface MeasureValueHolder<Q extends UnitType<Double, Q>> {
    Double getDouble(int i);

    String getString();

    MeasureType getType();

    Unit getUserUnit();

    UnitSelector<Double, Q> getValue(int i);

    int getValuesCount();

    void setDouble(int i, Double d);

    void setString(String str);

    void setValue(int i, UnitSelector unitSelector);
}
