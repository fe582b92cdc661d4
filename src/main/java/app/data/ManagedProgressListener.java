/*
 * Listener type that adds a Progress type parameter to ManagedTaskListener; TaskHandle implements
 * it.
 */
package app.data;

public interface ManagedProgressListener<Param,Result,Progress> extends ManagedTaskListener<Param, Result>{}
