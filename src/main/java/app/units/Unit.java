/*
 * A unit is a symbol plus the system that owns it. Its conversion factors are stored in that
 * system's table under this unit. Equality and hashing use the symbol alone, so same-symbol units
 * from different systems are equal and share hash-map entries.
 */
package app.units;

import java.util.HashMap;

public final class Unit<V extends Number, Q extends UnitType<V, Q>>
{
   public final Q      system;
   public final String symbol;

   public Unit(String symbol, Q system)
   {
      this.symbol = symbol;
      this.system = system;
   }

   /**
    * Records that one of this unit equals factor of the given unit, in this unit's own system.
    */
   public final void setFactorTo(double factor, Unit unit)
   {
      ((UnitSystem<V, Q>) system).addConversion(this, unit, factor);
   }

   /**
    * Returns only a factor stored directly on this unit. It gives null when nothing is stored, and
    * never works out a reverse or chained factor.
    */
   public final Double getFactorTo(Unit unit)
   {
      HashMap<Unit, Double> conversions = ((UnitSystem<V, Q>) system).conversionFactors.get(this);
      return conversions != null ? conversions.get(unit) : null;
   }

   @Override
   public final boolean equals(Object o)
   {
      if(this == o)
      {
         return true;
      }
      if(o == null || Unit.class != o.getClass())
      {
         return false;
      }
      Unit<?, ?> unit = (Unit<?, ?>) o;
      return symbol != null ? symbol.equals(unit.symbol) : unit.symbol == null;
   }

   @Override
   public final int hashCode()
   {
      return symbol != null ? symbol.hashCode() : 0;
   }

   @Override
   public final String toString()
   {
      return symbol;
   }
}
