package com.drabedex.units;

import android.content.Context;

/**
 * Defines one identity unit, "decimal", as main and user unit, under the NUMBER measure type.
 * create binds values to the instance returned by Units.decimal().
 */
public class DecimalQuantity extends BaseQuantity<Double, DecimalQuantity> {
    public final Unit<Double, DecimalQuantity> DECIMAL = new Unit<Double, DecimalQuantity>("decimal", this);

    public DecimalQuantity(Context context) {
        super(context, MeasureType.NUMBER);
        addUnit(DECIMAL);
        DECIMAL.addUnitFactor(1.0, DECIMAL);

        setMainUnit(DECIMAL);
        setUserUnit(DECIMAL);
    }

    @Override public Unit<Double, DecimalQuantity> getMainUnit() {
        return DECIMAL;
    }

    @Override public ValueImpl<Double, DecimalQuantity> create(Double value, Unit<Double, DecimalQuantity> unit) {
        return new ValueImpl<Double, DecimalQuantity>(Units.decimal(), value, unit);
    }
}
