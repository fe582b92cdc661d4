/*
 * Registry of the app's quantities behind an abstract base; the most recently constructed instance
 * becomes the process-wide default, and static shortcuts fetch each quantity from that default.
 */
package com.drabedex.units;

import android.content.Context;

public abstract class Units
{
  /**
   * Static and public, so it can also be reassigned directly; getDefault simply reads it.
   */
  public static Units defaultInstance;

  public Context context;

  public Units(Context context)
  {
    this.context = context;
    // Each construction replaces the default, so the last Units created wins.
    defaultInstance = this;
  }

  public abstract BloodPressureQuantity getBloodPressure();

  public abstract BloodSugarQuantity getBloodSugar();

  public abstract CalorieQuantity getCalorie();

  public abstract DecimalQuantity getDecimal();

  public abstract LengthQuantity getLength();

  public abstract NumberQuantity getNumber();

  public abstract PaceQuantity getPace();

  public abstract PercentQuantity getPercent();

  public abstract SpeedQuantity getSpeed();

  public abstract TemperatureQuantity getTemperature();

  public abstract TimeQuantity getTime();

  public abstract WeightQuantity getWeight();

  public abstract void refresh();

  /**
   * Returns null until some Units subclass has been constructed, and the shortcuts below then
   * throw NullPointerException.
   */
  public static Units getDefault()
  {
    return defaultInstance;
  }

  ///////////////
  // Shortcuts //
  ///////////////

  public static BloodPressureQuantity bloodPressure() { return getDefault().getBloodPressure(); }

  public static BloodSugarQuantity bloodSugar() { return getDefault().getBloodSugar(); }

  public static CalorieQuantity calorie() { return getDefault().getCalorie(); }

  public static DecimalQuantity decimal() { return getDefault().getDecimal(); }

  public static LengthQuantity length() { return getDefault().getLength(); }

  public static NumberQuantity number() { return getDefault().getNumber(); }

  public static PaceQuantity pace() { return getDefault().getPace(); }

  public static PercentQuantity percent() { return getDefault().getPercent(); }

  public static SpeedQuantity speed() { return getDefault().getSpeed(); }

  public static TemperatureQuantity temperature() { return getDefault().getTemperature(); }

  public static TimeQuantity time() { return getDefault().getTime(); }

  public static WeightQuantity weight() { return getDefault().getWeight(); }
}
