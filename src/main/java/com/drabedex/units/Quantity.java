/*
 * Contract for a physical quantity: it registers conversion factors between its units, converts
 * values and creates values in a given unit.
 */
package com.drabedex.units;

public interface Quantity<V extends Number, Q extends Quantity<V, Q>>
{
  void        addUnitFactor(Unit source, Unit destination, double unitFactor);
  V           convert      (V value, Unit<V, Q> source, Unit<V, Q> destination);
  ValueImpl<V, Q>  create      (V value, Unit<V, Q> unit);
  Unit<V, Q>  getMainUnit  ();
  Double      getUnitFactor(Unit source, Unit destination);
  Unit<V, Q>  getUserUnit  ();
}
