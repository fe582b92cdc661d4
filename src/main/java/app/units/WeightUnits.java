/*
 * A weight unit system with the kilogram as base and display unit. Each unit has a factor to
 * kilograms, and some have direct factors to smaller units. The pound-to-ounce factor is added
 * only after the ounce exists.
 */
package app.units;

import com.drabedex.units.ValueImpl;
import com.drabedex.units.Weight;

public final class WeightUnits extends UnitSystem<Double, WeightUnits> {
   public final Unit<Double, WeightUnits> kilogram = new Unit("kg", this);
   public final Unit<Double, WeightUnits> pound;
   public final Unit<Double, WeightUnits> ounce;
   public final Unit<Double, WeightUnits> stone;

   public WeightUnits() {
      super(MeasureType.WEIGHT);
      this.register(kilogram);
      kilogram.setFactorTo(1.0D, kilogram);

      pound = new Unit("lb", this);
      this.register(pound);
      pound.setFactorTo(0.45359237D, kilogram);

      ounce = new Unit("oz", this);
      this.register(ounce);
      ounce.setFactorTo(0.0283495231D, kilogram);
      pound.setFactorTo(16D, ounce);

      stone = new Unit("st", this);
      this.register(stone);
      stone.setFactorTo(6.35029318D, kilogram);
      // With a direct factor, 2 st converts to 28 lb.
      stone.setFactorTo(14D, pound);
      // The reverse factor also serves ounces to stones: 448 oz ÷ 224 = 2 st.
      stone.setFactorTo(224D, ounce);

      // getBaseUnit is not overridden, so conversions through the base unit use this field.
      baseUnit = kilogram;
      displayUnit = kilogram;
   }

   public final ValueImpl createValue(Double v, Unit unit) {
      return new Weight(this, v, unit);
   }
}
