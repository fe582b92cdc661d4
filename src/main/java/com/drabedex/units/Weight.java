/*
 * Weight value stored as a Double with a weight unit. convertTo returns a new Weight that keeps
 * the stored quantity, and CREATOR rebuilds instances from a unit and a parcelled Double.
 */
package com.drabedex.units;

public class Weight extends ValueImpl<Double, WeightQuantity> {
    public Weight() {
        super((Quantity<Double, WeightQuantity>) null, null, null);
    }

    public Weight(Number value, Unit<Double, WeightQuantity> unit) {
        super((Double) value, unit);
    }

    public Weight(Quantity<Double, WeightQuantity> unit, Number value, Unit<Double, WeightQuantity> unit1) {
        super(unit, (Double) value, unit1);
    }

    @Override
    public final Weight convertTo(Unit<Double, WeightQuantity> to) {
        // Conversion goes through the stored quantity, so a Weight built with the no-argument
        // constructor has a null quantity and throws NullPointerException here.
        Double v = quantity.convert(value, unit, to);
        return new Weight(quantity, v, to);
    }

    public static final ValueParcelableCreator<Weight> CREATOR = new ValueParcelableCreator<Weight>() {
        @Override
        public Weight newInstance(Unit u, Object data) {
            return new Weight(((Double) data), u);
        }

        @Override
        public Weight[] newArray(int i) {
            return new Weight[i];
        }
    };
}
