/*
 * A dimensionless unit system with a single "number" unit as both base and display unit.
 */
package app.units;

import com.drabedex.units.ValueImpl;

import app.settings.PreferenceSettings;

public final class NumberUnits extends UnitSystem<Double, NumberUnits> {
   public final Unit<Double, NumberUnits> number = new Unit("number", this);

   public NumberUnits() {
      super(MeasureType.NUMBER);
      this.register(number);
      number.setFactorTo(1.0D, number);
      baseUnit = number;
      displayUnit = number;
   }

   public final Unit<Double, NumberUnits> getBaseUnit() {
      return number;
   }

   public final ValueImpl createValue(Double v, Unit unit) {
      // The value is tied to the settings' heartRateUnit field, read through the global registry
      // instance.
      return new ValueImpl(((PreferenceSettings) UnitRegistry.instance).heartRateUnit, v, unit);
   }
}
