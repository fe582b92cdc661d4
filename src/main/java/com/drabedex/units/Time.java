/*
 * Time value stored as a Long with a time unit. Hour and minute are derived by converting to
 * Units.time().MS, and getHours and getMinutes only repeat getHour and getMinute.
 */
package com.drabedex.units;

public class Time extends ValueImpl<Long, TimeQuantity> {
    public Time() {
        super((Quantity<Long, TimeQuantity>) null, null, null);
    }

    public Time(Number value, Unit<Long, TimeQuantity> unit) {
        // Only a Long passes this cast, and an Integer throws ClassCastException.
        super((Long) value, unit);
    }

    public Time(Quantity<Long, TimeQuantity> unit, Number value, Unit<Long, TimeQuantity> unit1) {
        super(unit, (Long) value, unit1);
    }

    /**
     * Hour of the day for a time held as milliseconds since midnight.
     */
    public final int getHour() {
        Long millis = quantity.convert(value, unit, Units.time().MS);
        // Divides by 3,600,000 ms and wraps at 24, so 26 hours (93,600,000 ms) gives 2. A negative
        // value gives a negative hour, because Java's remainder keeps the sign of the dividend.
        return (int) ((millis / (1000 * 60 * 60)) % 24L);
    }

    public final int getMinute() {
        Long millis = quantity.convert(value, unit, Units.time().MS);
        // Whole hours are removed by the % 60, so 90 minutes (5,400,000 ms) gives 30.
        return (int) ((millis / (1000 * 60)) % 60L);
    }

    public final int getHours() {
        return getHour();
    }

    public final int getMinutes() {
        return getMinute();
    }

    public static final ValueParcelableCreator<Time> CREATOR = new ValueParcelableCreator<Time>() {
        @Override
        public Time newInstance(Unit u, Object data) {
            return new Time(((Long) data), u);
        }

        @Override
        public Time[] newArray(int i) {
            return new Time[i];
        }
    };
}
