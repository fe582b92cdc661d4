/*
 * Pairs unit choices for each measurement system; the constants call the Units shortcuts when the
 * enum initialises, so Units.getDefault() must already be set by then.
 */
package com.drabedex.units;

@Deprecated
public enum UnitSystem
{
  METRIC(Units.speed().KPH, Units.length().M,  Units.pace().MIN_PER_KM, Units.time().MS, Units.calorie().KCAL),

  IMPERIAL(Units.speed().MPH, Units.length().YD, Units.pace().MIN_PER_MI, Units.time().MS, Units.calorie().KCAL);

  UnitSystem(Unit<Double, SpeedQuantity> speed,
             Unit<Double, LengthQuantity> length,
             Unit<Long  , PaceQuantity>   pace,
             Unit<Long  , TimeQuantity>   time,
             Unit<Double, CalorieQuantity> calorie)
  {

  }
}
