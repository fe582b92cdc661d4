/*
 * A single-method contract that accepts a unit and returns a selector, so that calls can be
 * chained.
 */
package app.units;

public interface UnitSelector<V extends Number, Q extends UnitType<V, Q>> {
   UnitSelector<V, Q> chainUnit(Unit<V, Q> unit);
}
