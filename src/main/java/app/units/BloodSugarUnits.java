/*
 * A blood-sugar unit system with mg/dl as base and display unit, plus mmol/L. Values it creates
 * are tied to the registry's blood-sugar system.
 */
package app.units;

import com.drabedex.units.ValueImpl;

public final class BloodSugarUnits extends UnitSystem<Double, BloodSugarUnits> {
   public final Unit<Double, BloodSugarUnits> mgPerDl = new Unit("mg/dl", this);
   public final Unit<Double, BloodSugarUnits> mmolPerL;

   public BloodSugarUnits() {
      super(MeasureType.BLOOD_SUGAR);
      this.register(mgPerDl);
      mgPerDl.setFactorTo(1.0D, mgPerDl);
      mmolPerL = new Unit("mmol/L", this);
      this.register(mmolPerL);
      // One mmol/L is 18 mg/dl, so 5.5 mmol/L converts directly to 99 mg/dl. The reverse direction
      // divides: 99 becomes 5.5.
      mmolPerL.setFactorTo(18D, mgPerDl);
      baseUnit = mgPerDl;
      displayUnit = mgPerDl;
   }

   public final Unit<Double, BloodSugarUnits> getBaseUnit() {
      return mgPerDl;
   }

   public final ValueImpl createValue(Double v, Unit unit) {
      return new ValueImpl(UnitRegistry.bloodSugarUnits(), v, unit);
   }
}
