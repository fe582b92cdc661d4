/*
 * A unit system that has a measure type but no units. Its value factory and base unit both return
 * null.
 */
package app.units;

import com.drabedex.units.ValueImpl;

public final class PlaceholderUnits extends UnitSystem<Double, PlaceholderUnits> {
   public PlaceholderUnits(MeasureType measureType) {
      super(measureType);
   }

   public final ValueImpl createValue(Double v, Unit unit) {
      return null;
   }

   public final Unit<Double, PlaceholderUnits> getBaseUnit() {
      return null;
   }
}
