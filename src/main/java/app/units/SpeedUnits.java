/*
 * A speed unit system with m/s as base unit, km/h as display unit, and mph. Each unit has a factor
 * only to m/s.
 */
package app.units;

import com.drabedex.units.Speed;
import com.drabedex.units.ValueImpl;

public final class SpeedUnits extends UnitSystem<Double, SpeedUnits> {
   public final Unit<Double, SpeedUnits> metersPerSecond = new Unit("m/s", this);
   public final Unit<Double, SpeedUnits> kilometersPerHour;
   public final Unit<Double, SpeedUnits> milesPerHour;

   public SpeedUnits() {
      super(MeasureType.SPEED);
      this.register(metersPerSecond);
      metersPerSecond.setFactorTo(1.0D, metersPerSecond);

      kilometersPerHour = new Unit("km/h", this);
      this.register(kilometersPerHour);
      // 1 km/h = 1/3.6 m/s, so 36 km/h converts to 10 m/s.
      kilometersPerHour.setFactorTo(0.27777777777777777777D, metersPerSecond);

      milesPerHour = new Unit("mph", this);
      this.register(milesPerHour);
      // No factor links mph and km/h, so that conversion goes through m/s. 1 mph becomes 0.44704 /
      // 0.27778 ≈ 1.609 km/h.
      milesPerHour.setFactorTo(0.44704D, metersPerSecond);

      baseUnit = metersPerSecond;
      displayUnit = kilometersPerHour;
   }

   public final Unit<Double, SpeedUnits> getBaseUnit() {
      return metersPerSecond;
   }

   public final ValueImpl createValue(Double v, Unit unit) {
      return new Speed(v, unit);
   }
}
