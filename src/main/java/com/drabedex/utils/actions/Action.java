/*
 * Contract for an operation that runs with parameters and passes its results to registered
 * listeners; execute and register return the action, so calls can be chained.
 */
package com.drabedex.utils.actions;

import com.drabedex.database.loader.Loader;

public interface Action<Param, Result> {
  public abstract Action<Param, Result> execute(Param... aparam);

  public abstract Action<Param, Result> register(Listener<Param, Result> listener);

  public static interface Listener<P, T> {
    public abstract void onResult(P param, T result);
  }

  /**
   * Adds start, error and result callbacks that receive the running Loader.
   */
  public static interface ListenerExtended<P, T> extends Listener<P, T> {
    void onError(Loader<P, T> loader, Exception exception);

    void onResult(Loader<P, T> loader, P param, T result);

    void onStart(Loader<P, T> loader);
  }
}
