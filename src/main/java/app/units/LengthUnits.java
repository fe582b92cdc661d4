/*
 * A length unit system with the meter as base and display unit. Every unit gets a factor to
 * meters, and some get direct factors to smaller units. Kilometer and mile are kept only as
 * locals, so they can be found only by symbol through the registration maps.
 */
package app.units;

import com.drabedex.units.Length;
import com.drabedex.units.ValueImpl;

public final class LengthUnits extends UnitSystem<Double, LengthUnits> {
    public final Unit<Double, LengthUnits> meter = new Unit("m", this);
    public final Unit<Double, LengthUnits> centimeter;
    public final Unit<Double, LengthUnits> inch;
    public final Unit<Double, LengthUnits> foot;
    public final Unit<Double, LengthUnits> yard;
   public static final int DEFAULT_INDEX = 0;

    public LengthUnits() {
        super(MeasureType.LENGTH);
        register(meter);
        meter.setFactorTo(1.0D, meter);

        centimeter = new Unit("cm", this);
        register(centimeter);
        // A factor means one of this unit equals that many of the target unit. Here 1 cm = 0.01 m.
        centimeter.setFactorTo(0.01D, meter);

        final Unit<Double, LengthUnits> kilometer = new Unit("km", this);
        register(kilometer);
        kilometer.setFactorTo(1000D, meter);

        inch = new Unit("in", this);
        register(inch);
        inch.setFactorTo(0.0254D, meter);
        // Direct factors let conversions such as inches to centimeters skip the trip through
        // meters. For example, 10 in gives 25.4 cm.
        inch.setFactorTo(2.54D, centimeter);

        foot = new Unit("ft", this);
        register(foot);
        foot.setFactorTo(0.3048D, meter);
        foot.setFactorTo(30.48D, centimeter);
        foot.setFactorTo(12.0D, inch);

        yard = new Unit("yd", this);
        register(yard);
        yard.setFactorTo(0.9144D, meter);
        yard.setFactorTo(3.0D, foot);
        yard.setFactorTo(36.0D, inch);

        final Unit<Double, LengthUnits> mile = new Unit("mi", this);
        register(mile);
        mile.setFactorTo(1609.344D, meter);
        mile.setFactorTo(5280D, foot);
        mile.setFactorTo(1760D, yard);
        // No factor links km and mi in either direction, so that conversion goes through the base
        // unit. For 1 km to mi: 1 × 1000 / 1609.344 ≈ 0.621.
        mile.setFactorTo(63360D, inch);

       // getBaseUnit is not overridden here, so this field is what conversions through the base
       // unit rely on.
       baseUnit = meter;
       displayUnit = meter;
    }

    public final ValueImpl createValue(Double v, Unit unit) {
        return new Length(this, v, unit);
    }
}
