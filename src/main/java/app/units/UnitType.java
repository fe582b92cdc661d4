/*
 * The contract for a unit family: build a value in a unit, name the base unit, and convert between
 * units.
 */
package app.units;

import com.drabedex.units.ValueImpl;

public interface UnitType<V extends Number, Q extends UnitType<V, Q>>
{
   ValueImpl createValue(Double value, Unit unit);

   Unit<V, Q> getBaseUnit();

   V convert(V v, Unit<V, Q> from, Unit<V, Q> to);
}
