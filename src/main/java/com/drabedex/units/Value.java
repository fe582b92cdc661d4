/*
 * A number with its unit and quantity, convertible to another unit.
 */
package com.drabedex.units;

public interface Value<V extends Number, Q extends Quantity<V, Q>>
{
    Value<V, Q> convertTo(Unit<V, Q> unit);

    V convertToValue(Unit<V, Q> unit);

    Quantity<V, Q> getQuantity();

    Unit<V, Q> getUnit();

    V getValue();
}
