package com.drabedex.units;

import android.content.Context;

public class TemperatureQuantity extends BaseQuantity<Double, TemperatureQuantity>
{
  public final Unit<Double, TemperatureQuantity> C;
  public final Unit<Double, TemperatureQuantity> F;

  public TemperatureQuantity(Context context)
  {
    super(context, MeasureType.TEMPERATURE);
    {
      addUnit(C = new Unit<>("°C", this));
      C.addUnitFactor(1., C);
    }
    {
      addUnit(F = new Unit<>("°F", this));
      F.addUnitFactor(1., F);
    }
    setMainUnit(C);
    setUserUnit(C);
  }

  @Override
  public Unit<Double, TemperatureQuantity> getMainUnit()
  {
    return C;
  }

  @Override
  public Temperature create(Double value, Unit<Double, TemperatureQuantity> unit)
  {
    return new Temperature(Units.temperature(), value, unit);
  }

  /**
   * Temperature scales differ by an offset, so a single multiplier cannot convert them and the
   * formulas are written out here.
   */
  @Override
  public Double convert(Double value, Unit<Double, TemperatureQuantity> source, Unit<Double, TemperatureQuantity> destination)
  {
    // Units with equal symbols return the value unchanged.
    if(source.equals(destination))
      return value;

    // Units compare by symbol, so units of a quantity built before a Units.refresh() still
    // convert. 100 °C → 100 × 1.8 + 32 = 212 °F.
    if(C.equals(source) && F.equals(destination))
      return value * 1.8 + 32;

    // 212 °F → (212 − 32) × 5/9 = 100 °C.
    if(F.equals(source) && C.equals(destination))
      return (value - 32) * (5. / 9);

    // Any other pair fails.
    throw new RuntimeException("Can't convert " + source + " to " + destination);
  }
}
