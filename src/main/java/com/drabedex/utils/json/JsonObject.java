/*
 * Runtime type annotation that marks the classes JsonSerializer can build and write; toJsonValue
 * and fromJsonValue check for it to handle nested objects.
 */
package com.drabedex.utils.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that JsonSerializer maps. The name is the file name JsonLoader.getObject(Class)
 * loads; the JSON itself is the plain object of the class's JsonFields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonObject
{
    /**
     * JsonLoader.getObject(Class) reads this name as name + ".json".
     */
    String name();
}
