/*
 * Extends Action with unregister, which releases the loader when finished.
 */
package com.drabedex.database.loader;

import com.drabedex.utils.actions.Action;

public interface Loader<Param, Result> extends Action<Param, Result> {
    public void unregister();
}
