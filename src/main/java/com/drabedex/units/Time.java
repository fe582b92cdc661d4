package com.drabedex.units;

import app.units.PercentTimeUnits;
import app.units.SmartParcelableCreator;
import app.units.Unit;
import app.units.UnitRegistry;
import app.units.UnitType;

public class Time extends ValueImpl<Long, PercentTimeUnits> {
    public Time() {
        super(null, null);
    }

    public Time(Number value, Unit<Long, PercentTimeUnits> unit) {
        // value must already be a Long. An Integer throws ClassCastException.
        super((Long) value, unit);
    }

    public Time(UnitType<Long, PercentTimeUnits> unit, Number value, Unit<Long, PercentTimeUnits> unit1) {
        super(unit, (Long) value, unit1);
    }

    public final int getHours() {
        Unit timeUnit = UnitRegistry.timeUnits().HOUR;
        Long value2 = unit.convert(value, unitSet, timeUnit);
        // The modulo keeps hours in 0..23 for non-negative values, so the int cast cannot
        // truncate. For example, 90,000,000 / 3,600,000 = 25 and 25 % 24 = 1. Negative values give
        // negative hours.
        return (int) ((value2 / (1000 * 60 * 60)) % 24L);
    }

    public final int getMinutes() {
        Unit timeUnit = UnitRegistry.timeUnits().HOUR;
        Long value2 = unit.convert(value, unitSet, timeUnit);
        // For example, 5,400,000 / 60,000 = 90 and 90 % 60 = 30.
        return (int) ((value2 / (1000 * 60)) % 60L);
    }

    public static final SmartParcelableCreator<Time> CREATOR = new SmartParcelableCreator<Time>() {
        @Override
        public Time create(Unit u, Object data) {
            return new Time(((Long) data), u);
        }

        @Override
        public Time[] newArray(int i) {
            return new Time[0];
        }
    };
}
