/*
 * Temperature value stored as a Double with a temperature unit. The no-argument constructor leaves
 * quantity, value and unit null, and CREATOR rebuilds instances from a unit and a parcelled
 * Double.
 */
package com.drabedex.units;

public class Temperature extends ValueImpl<Double, TemperatureQuantity> {
    public Temperature() {
        super((Quantity<Double, TemperatureQuantity>) null, null, null);
    }

    public Temperature(Number value, Unit<Double, TemperatureQuantity> unit) {
        // The quantity is taken from unit, and value must be a Double or null, because any other
        // Number, such as an Integer, makes the cast throw ClassCastException.
        super((Double) value, unit);
    }

    public Temperature(Quantity<Double, TemperatureQuantity> unit, Number value, Unit<Double, TemperatureQuantity> unit1) {
        super(unit, (Double) value, unit1);
    }

    @Override
    public final Temperature convertTo(Unit<Double, TemperatureQuantity> to) {
        // Returns a new Temperature in the target unit with the same quantity, so the result can
        // be cast back to Temperature.
        Double v = quantity.convert(value, unit, to);
        return new Temperature(quantity, v, to);
    }

    public static final ValueParcelableCreator<Temperature> CREATOR = new ValueParcelableCreator<Temperature>() {
        @Override
        public Temperature newInstance(Unit u, Object data) {
            // u arrives through the raw Unit type, so nothing here checks that it is a temperature
            // unit.
            return new Temperature(((Double) data), u);
        }

        @Override
        public Temperature[] newArray(int i) {
            return new Temperature[i];
        }
    };
}
