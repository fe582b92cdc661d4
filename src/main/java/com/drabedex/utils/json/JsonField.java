/*
 * Runtime field annotation that JsonSerializer reads through reflection to get the JSON key and,
 * for list fields, the class of each element.
 */
package com.drabedex.utils.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field JsonSerializer writes and reads under the given key. A List field names its element
 * type in listClass, since the generic type is erased.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField
{
    String name();

    /**
     * The default Object.class is not a supported element type, so a list field that keeps it
     * fails on any non-null element.
     */
    Class<?> listClass() default Object.class;
}
