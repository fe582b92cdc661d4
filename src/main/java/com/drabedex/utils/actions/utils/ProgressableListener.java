/*
 * Links a loader's lifecycle to a progress indicator. onStart shows progress for the loader, and
 * the loader-aware onResult hides it and then passes the result to the subclass's handleResult.
 */
package com.drabedex.utils.actions.utils;

import com.drabedex.android.activity.Progressable;
import com.drabedex.database.loader.Loader;
import com.drabedex.utils.actions.Action;

public abstract class ProgressableListener<P, T> implements Action.ListenerExtended<P, T> {
  public Progressable progressManager;

  public ProgressableListener(Progressable progressable) {
      progressManager = progressable;
  }

  public abstract void handleResult(P p, T t);

  @Override
  public void onError(Loader<P, T> loader, Exception exception) {
  }

  @Override
  public void onResult(Loader<P, T> loader, P param, T result) {
    progressManager.hideProgress(loader);
      handleResult(param, result);
  }

  /**
   * The two-argument onResult does nothing; only the loader-aware overload reaches handleResult.
   */
  @Override
  public void onResult(P param, T result) {
  }

  @Override
  public void onStart(Loader<P, T> loader) {
    progressManager.showProgress(loader);
  }
}
