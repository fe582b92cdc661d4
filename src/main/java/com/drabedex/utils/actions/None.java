/*
 * Empty serializable type with one shared instance, NONE.
 */
package com.drabedex.utils.actions;

import java.io.Serializable;

public class None implements Serializable {
    public static final None NONE = new None();
}
