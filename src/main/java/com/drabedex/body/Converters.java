/*
 * Maps an array or a collection element by element through a Converter into a new ArrayList.
 */
package com.drabedex.body;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Converters
{
    /**
     * A new mutable list of the converted items, in order.
     */
    public static <F, T> List<T> convert(F[] items, Converter<? super F, ? extends T> converter)
    {
        // Presized to the input length; an empty array gives an empty list, and a null array
        // throws NullPointerException here.
        List<T> result = new ArrayList<>(items.length);
        for (F item : items)
            result.add(converter.convert(item));
        return result;
    }

    /**
     * Same as the array form, following the collection's iteration order.
     */
    public static <F, T> List<T> convert(Collection<? extends F> items, Converter<? super F, ? extends T> converter)
    {
        List<T> result = new ArrayList<>(items.size());
        for (F item : items)
            result.add(converter.convert(item));
        return result;
    }
}
