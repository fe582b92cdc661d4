/*
 * Speed quantity with metres per second as its main unit and km/h as the unit shown to the user;
 * each unit is registered and then given its factor relative to m/s.
 */
package com.drabedex.units;

import android.content.Context;

public class SpeedQuantity extends BaseQuantity<Double, SpeedQuantity>
{
  public final Unit<Double, SpeedQuantity> MPS;
  public final Unit<Double, SpeedQuantity> KPH;
  public final Unit<Double, SpeedQuantity> MPH;

  public SpeedQuantity(Context context)
  {
    super(context, MeasureType.SPEED);
    {
      addUnit(MPS = new Unit<>("m/s", this));
      MPS.addUnitFactor(1., MPS);
    }
    {
      addUnit(KPH = new Unit<>("km/h", this));
      // One km/h is 1000 m / 3600 s = 10/36 ≈ 0.278 m/s.
      KPH.addUnitFactor(10. / 36, MPS);
    }
    {
      addUnit(MPH = new Unit<>("mph", this));
      MPH.addUnitFactor(0.44704, MPS);
    }
    setMainUnit(MPS);
    setUserUnit(KPH);
  }

  @Override
  public Unit<Double, SpeedQuantity> getMainUnit()
  {
    return MPS;
  }

  @Override
  public Speed create(Double value, Unit<Double, SpeedQuantity> unit)
  {
    return new Speed(value, unit);
  }
}
