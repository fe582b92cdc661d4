/*
 * Tracks a state object through an atomic field updater. The state can be a registered marker, a
 * list of resumed values, a completed marker or a cancelled marker. tryResumeState appends a value
 * while the state is the registered marker or a list, and returns 2 or 3 once the state is
 * cancelled or completed; tryResume reduces that result to a boolean. cancel and invoke swap in
 * the cancelled marker unless the state is already completed. Every transition is a
 * compare-and-set inside a retry loop.
 */
package coroutines;

import app.view.AdFactory;
import async.AbstractCoroutine;
import async.Completion;
import async.Suspended;
import common.AppServices;
import continuations.Continuation2;
import core.Unit;
import runtime.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateHolder<R> extends AbstractCoroutine implements Claimable, Completion {
    /**
     * Every read and transition below goes through this updater on the volatile state field, so
     * compare-and-set applies across threads.
     */
    public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "state");

    /**
     * Has no effect here.
     */
    @Override
    public final void invokeOnCancellation(Continuation2<?> other, int resultState) {
        return;
    }

    @Override
    public final boolean tryResume(Object suspendedState, Object other) {
        // The second argument is not consulted; the result is true only when tryResumeState
        // returns 1.
        return tryResumeState(suspendedState) == 1;
    }

    /**
     * Holds a marker from States, a List of values, or a Suspended or Cancelled object; it has no
     * initializer, so it starts null.
     */
    private volatile Object state;

    @Override
    public final void cancel(Throwable throwable) {
        // Loops until the state is completed, which is left alone, or a swap to the cancelled
        // marker succeeds; a list of values or an earlier cancelled state is overwritten. The
        // throwable is not used.
        while (true) {
            Object state = STATE_UPDATER.get(this);
            if (state == States.stateCompleted) {
                return;
            }

            AdFactory newState = States.stateCancelled;
            // Retries the swap while the field still holds the value read; once another thread
            // changes it, the outer loop re-reads and checks for completion again.
            do {
                if (STATE_UPDATER.compareAndSet(this, state, newState)) {
                    return;
                }
            } while (STATE_UPDATER.get(this) == state);
        }
    }

    /**
     * Returns 1 when the value was added, 2 when cancelled, and 3 when completed or holding a
     * Cancelled object. Starting from registered, a call with a stores AppServices.listOf(a), and
     * a later call with b stores a copy of that list with b appended; both calls return 1.
     */
    public final int tryResumeState(Object value) {
        while (true) {
            Object curState = STATE_UPDATER.get(this);
            Object newState;

            // A Suspended state is busy-waited on: the loop keeps re-reading until another thread
            // replaces it.
            if (curState instanceof Suspended) {
                continue;
            }

            if (Intrinsics.areEqual(curState, States.stateCompleted) || curState instanceof StateHolder.Cancelled) {
                return 3; // already completed
            } else if (Intrinsics.areEqual(curState, States.stateCancelled)) {
                return 2; // already cancelled
            }

            if (Intrinsics.areEqual(curState, States.stateRegistered)) {
                newState = AppServices.listOf(value);
                if (STATE_UPDATER.compareAndSet(this, curState, newState)) {
                    return 1; // successful
                }

                if (STATE_UPDATER.get(this) != curState) {
                    continue;
                }
            } else if (curState instanceof List) {
                Collection collection = (Collection) curState;
                Intrinsics.checkNotNullParameter(collection, "<this>");
                // Copies into a new list one larger and then appends, so a list other threads may
                // hold is never changed in place and the swap replaces whole lists.
                ArrayList arrayList = new ArrayList(collection.size() + 1);
                arrayList.addAll(collection);
                arrayList.add(value);
                newState = arrayList;

                if (STATE_UPDATER.compareAndSet(this, curState, newState)) {
                    return 1; // successful
                }

                if (STATE_UPDATER.get(this) != curState) {
                    continue;
                }
            } else {
                throw new IllegalStateException("Unexpected state: " + curState);
            }
        }
    }

    public final class Cancelled {

    }

    /**
     * Lets the holder act as a one-argument callback; the argument must be a Throwable or null,
     * and it leads to cancel.
     */
    @Override
    public final Object invoke(Object o) {
        cancel((Throwable) o);
        return Unit.INSTANCE;
    }
}
