/*
 * Empty generic marker type stored as the value in the manager's pending cancel map.
 */
package app.data;

public final class EmptyTaskSpec<Param,Result> {}
