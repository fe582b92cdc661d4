/*
 * Bridges a finished pending result into a Completer's future. It cancels the future on a
 * cancellation, fails it on any other error, or sets it to the completed value. After a successful
 * change it drops the completer's tag, future and cancellation future, so a later call finds no
 * future and does nothing.
 */
package app.callbacks;

import common.PendingResult;

import futures.Completer;
import futures.CompleterFuture;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContinuationResumer extends Lambda implements Function1 {
    public final Completer<Object> holder;
    public final PendingResult<Object> continuation;

    public ContinuationResumer(Completer<Object> holder, PendingResult<Object> continuation) {
        // Arity 1 matches the single argument that invoke takes.
        super(1);
        this.holder = holder;
        this.continuation = continuation;
    }

    // Completes the future with the outcome of the finished result: cancelled, failed or its value
    @Override
    public Object invoke(Object value) {
        // A null argument means normal completion; any other argument is the failure cause and
        // must be a Throwable or the cast fails.
        Throwable error = (Throwable) value;
        Completer<Object> completer = this.holder;
        if (error != null) {
            if (error instanceof CancellationException) {
                // attemptedSetting is marked before the future is checked, so it becomes true even
                // when the future was already cleared.
                completer.attemptedSetting = true;
                CompleterFuture<Object> future = completer.future;
                // cancel(true) allows interrupting; the references are cleared only when this call
                // actually changed the future's state.
                if (future != null && future.delegate.cancel(true)) {
                    completer.tag = null;
                    completer.future = null;
                    completer.cancellationFuture = null;
                }
            } else {
                completer.attemptedSetting = true;
                CompleterFuture<Object> future = completer.future;
                if (future != null && future.delegate.setException(error)) {
                    completer.tag = null;
                    completer.future = null;
                    completer.cancellationFuture = null;
                }
            }
        } else {
            // Reached only with a null error, so the continuation must already be complete for
            // getCompleted to yield its value.
            Object result = this.continuation.getCompleted();
            completer.attemptedSetting = true;
            CompleterFuture<Object> future = completer.future;
            if (future != null && future.delegate.set(result)) {
                completer.tag = null;
                completer.future = null;
                completer.cancellationFuture = null;
            }
        }
        return Unit.INSTANCE;
    }
}
