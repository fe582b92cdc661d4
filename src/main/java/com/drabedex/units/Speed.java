package com.drabedex.units;

import app.units.SmartParcelableCreator;
import app.units.SpeedUnits;
import app.units.Unit;

/**
 * Speed overrides neither convert nor chainUnit, so converting a Speed yields a plain ValueImpl,
 * not a Speed.
 */
public class Speed extends ValueImpl<Double, SpeedUnits> {
    public Speed() {
        super(null, null);
    }

    public Speed(Number value, Unit<Double, SpeedUnits> unit) {
        super((Double) value, unit);
    }

    public static final SmartParcelableCreator<Speed> CREATOR = new SmartParcelableCreator<Speed>() {
        @Override
        public Speed create(Unit u, Object data) {
            return new Speed(((Double) data), u);
        }

        @Override
        public Speed[] newArray(int i) {
            return new Speed[0];
        }
    };
}
