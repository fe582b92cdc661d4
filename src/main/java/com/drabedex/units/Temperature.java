package com.drabedex.units;

import app.units.SmartParcelableCreator;
import app.units.TemperaturePaceUnits;
import app.units.Unit;
import app.units.UnitSelector;
import app.units.UnitType;

public class Temperature extends ValueImpl<Double, TemperaturePaceUnits> {
    public Temperature() {
        super(null, null);
    }

    public Temperature(Number value, Unit<Double, TemperaturePaceUnits> unit) {
        // value must already be a Double. Other Number types throw ClassCastException.
        super((Double) value, unit);
    }

    public Temperature(UnitType<Double, TemperaturePaceUnits> unit, Number value, Unit<Double, TemperaturePaceUnits> unit1) {
        super(unit, (Double) value, unit1);
    }

    @Override
    public final ValueImpl<Double, TemperaturePaceUnits> convert(Unit<Double, TemperaturePaceUnits> to) {
        // Returns a new Temperature in the target unit with the same unit type, so the result can
        // be cast back to Temperature.
        Double v = unit.convert(value, unitSet, to);
        return new Temperature(unit, v, to);
    }

    @Override
    public final UnitSelector<Double, TemperaturePaceUnits> chainUnit(Unit<Double, TemperaturePaceUnits> to) {
        // Builds its result directly instead of calling convert, so both methods must be kept in
        // step.
        Double v = unit.convert(value, unitSet, to);
        return new Temperature(unit, v, to);
    }

    public static final SmartParcelableCreator<Temperature> CREATOR = new SmartParcelableCreator<Temperature>() {
        @Override
        public Temperature create(Unit u, Object data) {
            return new Temperature(((Double) data), u);
        }

        @Override
        public Temperature[] newArray(int i) {
            return new Temperature[0];
        }
    };
}
