/*
 * A calorie unit system whose single unit, kcal, is both base and display unit.
 */
package app.units;

import com.drabedex.units.ValueImpl;

import app.settings.PreferenceSettings;

public final class CalorieUnits extends UnitSystem<Double, CalorieUnits> {
   public final Unit<Double, CalorieUnits> kcal = new Unit("kcal", this);

   public CalorieUnits() {
      super(MeasureType.CALORIE);
      this.register(kcal);
      kcal.setFactorTo(1.0D, kcal);
      baseUnit = kcal;
      displayUnit = kcal;
   }

   public final Unit<Double, CalorieUnits> getBaseUnit() {
      return kcal;
   }

   public final ValueImpl createValue(Double v, Unit unit) {
      // The value is tied to the settings' timeUnit field, read through the global registry
      // instance.
      return new ValueImpl(((PreferenceSettings) UnitRegistry.instance).timeUnit, v, unit);
   }
}
