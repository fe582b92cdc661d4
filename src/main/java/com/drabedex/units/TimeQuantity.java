/*
 * Time quantity with one unit, milliseconds, which is both its main and its user unit.
 */
package com.drabedex.units;

import android.content.Context;

public class TimeQuantity extends BaseQuantity<Long, TimeQuantity>
{
  public final Unit<Long, TimeQuantity> MS;

  public TimeQuantity(Context context)
  {
    super(context, MeasureType.TIME);
    addUnit(MS = new Unit<>("ms", this));
    addUnitFactor(MS, MS, 1);
    setMainUnit(MS);
    setUserUnit(MS);
  }

  @Override
  public Unit<Long, TimeQuantity> getMainUnit()
  {
    return MS;
  }

  @Override
  public Time create(Long value, Unit<Long, TimeQuantity> unit)
  {
    // The Time gets its quantity from Units.time(), the default instance's, rather than from this
    // object.
    return new Time(Units.time(), value, unit);
  }
}
