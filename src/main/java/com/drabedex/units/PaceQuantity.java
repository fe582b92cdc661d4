/*
 * Models pace as whole numbers, with min/km as the main and user unit and min/mi linked to it by a
 * factor of 0.621371. convert is overridden to work on longs, and each path truncates toward zero.
 */
package com.drabedex.units;

import android.content.Context;

/**
 * Pace is time, taken to move distance unit.
 * Such units as: "min / km" or "min / mi"
 */
public class PaceQuantity extends BaseQuantity<Long, PaceQuantity> {
    public final Unit<Long, PaceQuantity> MIN_PER_KM = new Unit<Long, PaceQuantity>("min/km", this);
    public final Unit<Long, PaceQuantity> MIN_PER_MI;

    public PaceQuantity(Context context) {
        super(context, MeasureType.PACE);

        addUnit(MIN_PER_KM);
        MIN_PER_KM.addUnitFactor(1.0, MIN_PER_KM);

        MIN_PER_MI = new Unit<Long, PaceQuantity>("min/mi", this);
        addUnit(MIN_PER_MI);
        MIN_PER_MI.addUnitFactor(0.621371, MIN_PER_KM);

        setMainUnit(MIN_PER_KM);
        setUserUnit(MIN_PER_KM);
    }

    /**
     * Unlike the base version, there is no zero shortcut. Each result is cast to long, so 10
     * min/mi × 0.621371 gives 6, not 6.21.
     */
    @Override public Long convert(Long value, Unit<Long,PaceQuantity> from, Unit<Long,PaceQuantity> to) {
        if(from.equals(to)) {
            return value;
        }
        Double fromToFactor = from.getUnitFactor(to);
        if(fromToFactor != null) {
            return (long) (value.longValue() * fromToFactor);
        }
        Double toFromFactor = to.getUnitFactor(from);
        if(toFromFactor != null) {
            // Integer division is avoided because the factor is a Double, but the final cast still
            // drops the fraction.
            return (long) (value.longValue() / toFromFactor);
        }

        fromToFactor = from.getUnitFactor(getMainUnit());
        toFromFactor = to.getUnitFactor(getMainUnit());
        if(fromToFactor != null && toFromFactor != null) {
            return (long)((value.longValue()*fromToFactor)/toFromFactor);
        }
        throw new RuntimeException("Can't convert "+from+" to "+to);
    }

    @Override public Unit<Long, PaceQuantity> getMainUnit() {
        return MIN_PER_KM;
    }

    @Override public ValueImpl<Long, PaceQuantity> create(Long value, Unit<Long, PaceQuantity> unit) {
        return new ValueImpl<Long, PaceQuantity>(Units.pace(), value, unit);
    }
}
