/*
 * One class that holds any of three single-unit systems, chosen by kind. Kind 1 gives percent,
 * kind 2 gives milliseconds of time, and any other kind gives a plain decimal number. The kind
 * fixes the measure type and unit in the constructor, and later picks which value object
 * createValue builds.
 */
package app.units;

import com.drabedex.units.Time;
import com.drabedex.units.ValueImpl;

import app.settings.PreferenceSettings;

public final class PercentTimeUnits extends UnitSystem {
   public final Unit unit;
   public final int kind;

   public PercentTimeUnits(int kind) {
      super(kind == 1 ? MeasureType.PERCENT : (kind == 2 ? MeasureType.TIME : MeasureType.NUMBER));
      this.kind = kind;
      switch (kind) {
         case 1:
            unit = new Unit("%", this);
            this.register(unit);
            unit.setFactorTo(1.0D, unit);
            baseUnit = unit;
            displayUnit = unit;
            break;
         case 2:
            unit = new Unit("ms", this);
            this.register(unit);
            // Has the same effect as setFactorTo: it records a 1.0 factor from the unit to itself.
            this.addConversion(unit, unit, 1.0D);
            baseUnit = unit;
            displayUnit = unit;
            break;
         default:
            unit = new Unit("decimal", this);
            this.register(unit);
            unit.setFactorTo(1.0D, unit);
            baseUnit = unit;
            displayUnit = unit;
      }
   }

   public final Unit getBaseUnit() {
      return unit;
   }

   public final ValueImpl createValue(Double v, Unit unit) {
      ValueImpl result;
      // This switch branches on 0 and 1, unlike the constructor. Any other kind, including 2,
      // builds a Time value.
      switch (kind) {
         case 0:
            result = new ValueImpl(((PreferenceSettings) UnitRegistry.instance).hydrationUnit, v, unit);
            break;
         case 1:
            result = new ValueImpl(((PreferenceSettings) UnitRegistry.instance).percentUnit, v, unit);
            break;
         default:
            // The fraction is dropped: 1500.9 ms becomes 1500.
            result = new Time(UnitRegistry.timeUnits(), Long.valueOf(v.longValue()), unit);
      }

      return result;
   }
}
