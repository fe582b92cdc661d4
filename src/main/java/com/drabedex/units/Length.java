package com.drabedex.units;

import app.units.LengthUnits;
import app.units.SmartParcelableCreator;
import app.units.Unit;
import app.units.UnitSelector;
import app.units.UnitType;

/**
 * Immutable length held as a Double. The result of convert and chainUnit stays a Length.
 */
public class Length extends ValueImpl<Double, LengthUnits> {
    public Length() {
        super(null, null);
    }

    public Length(Number value, Unit<Double, LengthUnits> unit) {
        // value must already be a Double. An Integer or Long throws ClassCastException and is not
        // widened.
        super((Double) value, unit);
    }

    public Length(UnitType<Double, LengthUnits> unit, Number value, Unit<Double, LengthUnits> unit1) {
        super(unit, (Double) value, unit1);
    }

    @Override
    public final ValueImpl<Double, LengthUnits> convert(Unit<Double, LengthUnits> to) {
        // Converts with the stored unit type and returns a new Length in the target unit. This
        // instance is left unchanged.
        Double v = unit.convert(value, unitSet, to);
        return new Length(unit, v, to);
    }

    @Override
    public final UnitSelector<Double, LengthUnits> chainUnit(Unit<Double, LengthUnits> to) {
        Double v = unit.convert(value, unitSet, to);
        return new Length(unit, v, to);
    }

    public static final SmartParcelableCreator<Length> CREATOR = new SmartParcelableCreator<Length>() {
        @Override
        public Length create(Unit u, Object data) {
            return new Length(((Double) data), u);
        }

        @Override
        public Length[] newArray(int i) {
            return new Length[0];
        }
    };
}
