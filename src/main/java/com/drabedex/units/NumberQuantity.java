/*
 * Defines one identity unit, "number", as main and user unit, under the NUMBER measure type.
 * create binds values to the instance returned by Units.number().
 */
package com.drabedex.units;

import android.content.Context;

public class NumberQuantity extends BaseQuantity<Double, NumberQuantity> {
    public final Unit<Double, NumberQuantity> NUMBER = new Unit<Double, NumberQuantity>("number", this);

    public NumberQuantity(Context context) {
        super(context, MeasureType.NUMBER);
        addUnit(NUMBER);
        NUMBER.addUnitFactor(1.0, NUMBER);

        setMainUnit(NUMBER);
        setUserUnit(NUMBER);
    }

    @Override public Unit<Double, NumberQuantity> getMainUnit() {
        return NUMBER;
    }

    @Override public ValueImpl<Double, NumberQuantity> create(Double value, Unit<Double, NumberQuantity> unit) {
        return new ValueImpl<Double, NumberQuantity>(Units.number(), value, unit);
    }
}
