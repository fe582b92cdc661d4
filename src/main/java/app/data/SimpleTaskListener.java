/*
 * Abstract CallbackListener base that fixes onStart, the two-argument onSuccess and onAttached as
 * final no-ops, so subclasses cannot override them.
 */
package app.data;

import loader.LoaderEvents.CallbackListener;

public abstract class SimpleTaskListener<Param,Result,Progress> implements CallbackListener<Param, Result> {
    @Override public final void onStart() { }

    @Override @Deprecated public final void onSuccess(Param param, Result result) {}

    @Override public final void onAttached(ManagedTaskListener<Param, Result> handle) {}
}
