package com.drabedex.units;

import app.units.SmartParcelableCreator;
import app.units.Unit;
import app.units.UnitSelector;
import app.units.UnitType;
import app.units.WeightUnits;

public class Weight extends ValueImpl<Double, WeightUnits> {
    public Weight() {
        super(null, null);
    }

    public Weight(Number value, Unit<Double, WeightUnits> unit) {
        // value must already be a Double. Other Number types throw ClassCastException.
        super((Double) value, unit);
    }

    public Weight(UnitType<Double, WeightUnits> unit, Number value, Unit<Double, WeightUnits> unit1) {
        super(unit, (Double) value, unit1);
    }

    @Override
    public final ValueImpl<Double, WeightUnits> convert(Unit<Double, WeightUnits> to) {
        // Throws ClassCastException if the unit type is not a WeightUnits instance.
        WeightUnits u = (WeightUnits) unit;
        Double v = u.convert(value, unitSet, to);
        return new Weight(unit, v, to);
    }

    @Override
    public final UnitSelector<Double, WeightUnits> chainUnit(Unit<Double, WeightUnits> to) {
        WeightUnits u = (WeightUnits) unit;
        Double v = u.convert(value, unitSet, to);
        // Returns a Weight, not a plain ValueImpl, so the result can be cast back to Weight.
        return new Weight(u, v, to);
    }

    public static final SmartParcelableCreator<Weight> CREATOR = new SmartParcelableCreator<Weight>() {
        @Override
        public Weight create(Unit u, Object data) {
            return new Weight(((Double) data), u);
        }

        @Override
        public Weight[] newArray(int i) {
            return new Weight[0];
        }
    };
}
