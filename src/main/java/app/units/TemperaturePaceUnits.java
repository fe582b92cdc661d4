/*
 * Holds either a temperature system (kind 1, °C and °F) or a pace system (any other kind, min/km
 * and min/mi). It overrides convert because the two families need different arithmetic. Pace uses
 * the factor table and keeps only whole numbers. Temperature uses the offset formula, since a
 * plain factor cannot express the 32-degree shift, so its units get only self-factors.
 */
package app.units;

import com.drabedex.units.Temperature;
import com.drabedex.units.ValueImpl;

import app.settings.PreferenceSettings;

public final class TemperaturePaceUnits extends UnitSystem {
   public final Unit firstUnit;
   public final Unit secondUnit;
   public final int kind;

   public TemperaturePaceUnits(int kind) {
      super(kind == 1 ? MeasureType.TEMPERATURE : MeasureType.PACE);
      this.kind = kind;
      switch (kind) {
         case 1:
            firstUnit = new Unit("°C", this);
            this.register(firstUnit);
            firstUnit.setFactorTo(1.0D, firstUnit);
            secondUnit = new Unit("°F", this);
            this.register(secondUnit);
            secondUnit.setFactorTo(1.0D, secondUnit);
            baseUnit = firstUnit;
            displayUnit = firstUnit;
            break;
         default:
            firstUnit = new Unit("min/km", this);
            this.register(firstUnit);
            firstUnit.setFactorTo(1.0D, firstUnit);
            secondUnit = new Unit("min/mi", this);
            this.register(secondUnit);
            // One min/mi is recorded as 0.621371 min/km.
            secondUnit.setFactorTo(0.621371D, firstUnit);
            baseUnit = firstUnit;
            displayUnit = firstUnit;
      }
   }

   public final Unit getBaseUnit() {
      return firstUnit;
   }

   public final Number convert(Number value, Unit from, Unit to) {
      // Only kind 0 takes the factor path. Every other kind uses the Celsius/Fahrenheit formula.
      switch (kind) {
         case 0:

            // The lookup order matches UnitSystem.convert: direct factor, then the reverse factor,
            // then a route through min/km.
            if (!from.equals(to)) {
               Double factorTo = from.getFactorTo(to);
               if (factorTo != null) {
                  // The value is truncated to a long both before and after multiplying. For
                  // example, 10 min/mi × 0.621371 = 6.21 gives 6.
                  value = (long) (factorTo * value.longValue());
               } else {
                  factorTo = to.getFactorTo(from);
                  if (factorTo != null) {
                     // The reverse factor divides: 6 min/km ÷ 0.621371 ≈ 9.66 gives 9.
                     value = (long) (value.longValue() / factorTo);
                  } else {
                     Double factorFrom = from.getFactorTo(firstUnit);
                     Double factorTo2 = to.getFactorTo(firstUnit);
                     if (factorFrom != null && factorTo2 != null) {
                        value = (long) (value.longValue() * factorFrom / factorTo2);
                     } else {
                        throw new RuntimeException("Can't convert " + from + " to " + to);
                     }
                  }
               }
            }
            return value;
         default:
            if (!from.equals(to)) {
               if (from == firstUnit && to == secondUnit) {
                  // Celsius to Fahrenheit: 100 × 1.8 + 32 = 212.
                  value = value.doubleValue() * 1.8D + 32.0D;
               } else {
                  // Only these two directions are supported. Any other pair of different units
                  // throws.
                  if (from != secondUnit || to != firstUnit) {
                     throw new RuntimeException("Can't convert " + from + " to " + to);
                  }
                  // The constant is 5/9, so 212 °F becomes (212 − 32) × 5/9 = 100.
                  value = (value.doubleValue() - 32.0D) * 0.55555555555555555556D;
               }
            }
            return value;
      }
   }

   public final ValueImpl createValue(Double v, Unit unit) {
      ValueImpl result;
      switch (kind) {
         case 0:
            // The fraction is dropped before the value is built, so 7.9 is stored as 7.
            result = new ValueImpl(((PreferenceSettings) UnitRegistry.instance).stepsUnit, v.longValue(), unit);
            break;
         default:
            result = new Temperature(UnitRegistry.temperatureUnits(), v, unit);
            break;
      }

      return result;
   }
}
