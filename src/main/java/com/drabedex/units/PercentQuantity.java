/*
 * Models percentages with the single unit "%", which has an identity factor and is both main and
 * user unit. create binds values to the instance returned by Units.percent().
 */
package com.drabedex.units;

import android.content.Context;

public class PercentQuantity extends BaseQuantity<Double, PercentQuantity> {
    public final Unit<Double, PercentQuantity> PERCENT = new Unit<Double, PercentQuantity>("%", this);

    public PercentQuantity(Context context) {
        super(context, MeasureType.PERCENT);
        addUnit(PERCENT);
        PERCENT.addUnitFactor(1.0, PERCENT);

        setMainUnit(PERCENT);
        setUserUnit(PERCENT);
    }

    @Override public Unit<Double, PercentQuantity> getMainUnit() {
        return PERCENT;
    }

    @Override public ValueImpl<Double, PercentQuantity> create(Double value, Unit<Double, PercentQuantity> unit) {
        return new ValueImpl<Double, PercentQuantity>(Units.percent(), value, unit);
    }
}
