/*
 * Speed value stored as a Double with a speed unit. It adds no methods, so conversion, equality
 * and parcel writing come from ValueImpl, and CREATOR rebuilds instances from a unit and parcelled
 * data.
 */
package com.drabedex.units;

/**
 * Speed overrides not convertTo; SpeedQuantity.create still makes the result a Speed.
 */
public class Speed extends ValueImpl<Double, SpeedQuantity> {
    public Speed() {
        super((Quantity<Double, SpeedQuantity>) null, null, null);
    }

    public Speed(Number value, Unit<Double, SpeedQuantity> unit) {
        super((Double) value, unit);
    }

    public static final ValueParcelableCreator<Speed> CREATOR = new ValueParcelableCreator<Speed>() {
        @Override
        public Speed newInstance(Unit u, Object data) {
            return new Speed(((Double) data), u);
        }

        @Override
        public Speed[] newArray(int i) {
            return new Speed[i];
        }
    };
}
