/*
 * The base of every unit system. It registers units by symbol and stores directed conversion
 * factors between them. Convert tries a direct factor, then the reverse factor, then a route
 * through the base unit. Subclasses register their units and set their factors in their
 * constructors, before any conversion runs.
 */
package app.units;

import java.util.HashMap;

public abstract class UnitSystem<V extends Number, Q extends UnitType<V, Q>> implements UnitType<V, Q> {
   /**
    * Static and shared by every system. A later registration with the same symbol replaces the
    * earlier unit.
    */
   public static final HashMap<String, Unit> globalUnitsBySymbol = new HashMap();
   /**
    * Keyed by source unit, then target unit. The value says how many target units equal one source
    * unit.
    */
   public final HashMap<Unit, HashMap<Unit, Double>> conversionFactors = new HashMap();
   public final HashMap<String, Unit<V, Q>> unitsBySymbol = new HashMap();
   public final MeasureType type;
   public Unit<V, Q> baseUnit;
   public Unit<V, Q> displayUnit;

   public UnitSystem(MeasureType type) {
      this.type = type;
   }

   public Unit<V, Q> getBaseUnit() {
      return this.baseUnit;
   }

   public final void addConversion(Unit fromUnit, Unit toUnit, double factor) {
      HashMap<Unit, Double> conversions = (HashMap) this.conversionFactors.get(fromUnit);
      if (conversions == null) {
         conversions = new HashMap();
         this.conversionFactors.put(fromUnit, conversions);
      }
      conversions.put(toUnit, factor);
   }

   /**
    * Returns the input unchanged when the units are equal or the value is zero, so a zero never
    * needs a factor.
    */
   public V convert(V v, Unit<V, Q> from, Unit<V, Q> to) {
      if (!from.equals(to) && v.doubleValue() != 0.0D) {
         Double factor = from.getFactorTo(to);
         if (factor != null) {
            return (V) Double.valueOf(v.doubleValue() * factor);
         } else {
            Double inverseFactor = to.getFactorTo(from);
            if (inverseFactor != null) {
               // Uses the reverse factor when only that exists. 6 ft to yd divides by the yd-to-ft
               // factor of 3, giving 2.
               return (V) Double.valueOf(v.doubleValue() / inverseFactor);
            } else {
               // The route through the base unit needs both units to have a factor to it. The
               // value is multiplied by the source's factor and divided by the target's factor.
               Double fromToBaseFactor = from.getFactorTo(this.getBaseUnit());
               Double baseToToFactor = to.getFactorTo(this.getBaseUnit());
               if (fromToBaseFactor != null && baseToToFactor != null) {
                  return (V) Double.valueOf(v.doubleValue() * fromToBaseFactor / baseToToFactor);
               } else {
                  throw new RuntimeException("Can't convert " + from + " to " + to);
               }
            }
         }
      } else {
         return v;
      }
   }

   public final void register(Unit unit) {
      globalUnitsBySymbol.put(unit.symbol, unit);
      this.unitsBySymbol.put(unit.symbol, unit);
   }

   public final boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || this.getClass() != o.getClass()) return false;
      UnitSystem<?, ?> unit = (UnitSystem<?, ?>) o;
      return this.type == unit.type;
   }

   public final int hashCode() {
      return this.type.hashCode();
   }
}
