/*
 * A blood-pressure unit system with mmHg as its only unit, used as both base and display unit.
 * Values it creates are tied to the settings' pressureUnit system.
 */
package app.units;

import com.drabedex.units.ValueImpl;

import app.settings.PreferenceSettings;

public final class BloodPressureUnits extends UnitSystem<Double, BloodPressureUnits> {
   public final Unit<Double, BloodPressureUnits> mmHg = new Unit("mmHg", this);

   public BloodPressureUnits() {
      super(MeasureType.BLOOD_PRESSURE);
      this.register(mmHg);
      mmHg.setFactorTo(1.0D, mmHg);
      baseUnit = mmHg;
      displayUnit = mmHg;
   }

   public final Unit<Double, BloodPressureUnits> getBaseUnit() {
      return mmHg;
   }

   public final ValueImpl createValue(Double v, Unit unit) {
      // Fails if UnitRegistry.instance is unset or is not a PreferenceSettings.
      return new ValueImpl(((PreferenceSettings) UnitRegistry.instance).pressureUnit, v, unit);
   }
}
