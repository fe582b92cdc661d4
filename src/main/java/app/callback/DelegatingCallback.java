package app.callback;

import callbacks.Handler;

import app.data.ManagedTaskListener;
import app.loader.LoaderEvents;

/**
 * 
 * Convenience super-type for loader callback classes allowing for callbacks to be
 * delegated to {@link Handler} instances.
 *
 */
public abstract class DelegatingCallback<P, T> implements LoaderEvents.Callback<P, T> {
    /** A {@link Handler} to which results will be delegated */
    public final Handler delegate;

    public DelegatingCallback(Handler delegate) {
        this.delegate = delegate;
    }

    /**
     * Per-item and start events are final no-ops. Subclasses receive results only through
     * handleResult.
     */
    @Override
    public final void onItemLoaded(P param, T value) {}

    @Override
    public final void onStart() {}

    @Override
    public final void onFailure(ManagedTaskListener<P, T> task) {
        // A null delegate is allowed, and forwarding is then skipped.
        if (delegate != null)
            delegate.onResult(task);
    }

    @Override
    public final void onSuccess(ManagedTaskListener<P, T> task, P param, T value) {
        if (delegate != null)
            delegate.onFailure(task);
        // Runs after the delegate call, even when the delegate is null.
        handleResult(param, value);
    }

    /** Handle the result of a task */
    public abstract void handleResult(P param, T value);

}
