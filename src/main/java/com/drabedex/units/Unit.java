/*
 * Unit of a quantity identified by its symbol; conversion, factor and value-creation calls are
 * forwarded to the owning quantity.
 */
package com.drabedex.units;

public class Unit<V extends Number, Q extends Quantity<V, Q>>
{
  /*** Symbol jednostki (np. km/h). */
  public String symbol;
  /*** Wielkość fizyczna. */
  public Q      quantity;

  public Unit(String symbol, Q quantity)
  {
    this.symbol      = symbol;
    this.quantity    = quantity;
  }
  
  public void addUnitFactor(double unitFactor, Unit destinationUnit)
  {
    quantity.addUnitFactor(this, destinationUnit, unitFactor);
  }

  /**
   * Converts a value given in sourceUnit into this unit, so this unit is the destination in the
   * quantity's convert.
   */
  public V convert(V value, Unit<V, Q> sourceUnit)
  {
    return quantity.convert(value, sourceUnit, this);
  }

  public ValueImpl<V, Q> create(V value)
  {
    return quantity.create(value, this);
  }

  /**
   * Equality rests on class and symbol only, not on quantity, so two units with the same symbol
   * from separate quantity instances are equal.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;

    if (o == null || Unit.class != o.getClass())
      return false;

    Unit unit = (Unit) o;
    return symbol != null ? symbol.equals(unit.symbol) : unit.symbol == null;
  }

  public Q getQuantity()
  {
    return quantity;
  }

  public String getSymbol()
  {
    return symbol;
  }

  public Double getUnitFactor(Unit destinationUnit)
  {
    return quantity.getUnitFactor(this, destinationUnit);
  }

  @Override
  public int hashCode()
  {
    return symbol != null ? symbol.hashCode() : 0;
  }

  @Override
  public String toString()
  {
    return symbol;
  }
}
