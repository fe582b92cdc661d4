package com.drabedex.units;

/**
 * Immutable length held as a Double. The result of convertTo stays a Length.
 */
public class Length extends ValueImpl<Double, LengthQuantity> {
    public Length() {
        super((Quantity<Double, LengthQuantity>) null, null, null);
    }

    public Length(Number value, Unit<Double, LengthQuantity> unit) {
        // value must already be a Double. An Integer or Long throws ClassCastException and is not
        // widened.
        super((Double) value, unit);
    }

    public Length(Quantity<Double, LengthQuantity> unit, Number value, Unit<Double, LengthQuantity> unit1) {
        super(unit, (Double) value, unit1);
    }

    @Override
    public final Length convertTo(Unit<Double, LengthQuantity> to) {
        // Converts with the stored quantity and returns a new Length in the target unit. This
        // instance is left unchanged.
        Double v = quantity.convert(value, unit, to);
        return new Length(quantity, v, to);
    }

    public static final ValueParcelableCreator<Length> CREATOR = new ValueParcelableCreator<Length>() {
        @Override
        public Length newInstance(Unit u, Object data) {
            return new Length(((Double) data), u);
        }

        @Override
        public Length[] newArray(int i) {
            return new Length[i];
        }
    };
}
