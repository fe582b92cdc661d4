/*
 * A single-method mapping that Converters applies to every element.
 */
package com.drabedex.body;

/**
 * Turns one item into another, for Converters.
 */
public interface Converter<F, T>
{
    T convert(F item);
}
