/*
 * Hands out one loader per resolver class for a single owner, runs their actions through a
 * DataServiceBridge, and delivers answers on the thread that built the provider. Answers arrive
 * through onServiceActionResult and onServiceActionError, are matched by ActionId and posted to
 * the registered loader, or parked in the pending maps until a loader registers and flushes them.
 * Resume and pause register and unregister the provider with the bridge; destroy cancels every
 * cached action and clears all four maps.
 */
package com.drabedex.database.loader;

import android.os.Bundle;
import android.os.Handler;

import com.drabedex.android.app.LifeCycle;
import com.drabedex.android.app.LifeCycleListener;
import com.drabedex.database.service.DataServiceBridge;
import com.drabedex.database.service.ServiceActionResolver;
import com.drabedex.utils.actions.Action;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseRepositoryProvider implements LifeCycleListener {
    /**
     * Loaders by id as returned from get; an entry here is what onStateChanged and
     * removeLoaderFromCache cancel through the bridge.
     */
    public final Map<ActionId, Loader> loadersCache = new HashMap<ActionId, Loader>();
    /**
     * Loaders that currently have a listener registered; an answer whose id is missing here goes
     * to the pending maps instead.
     */
    public final Map<ActionId, LoaderImpl> loadersListeners = new HashMap<ActionId, LoaderImpl>();
    /**
     * Answers that arrived with no listener, kept per id so a later answer for the same id
     * replaces the earlier one; registerListener drains only the entry for its own id.
     */
    public final Map<ActionId, ActionResult> pendingResults = new LinkedHashMap<ActionId, ActionResult>();
    public final Map<ActionId, ActionError> pendingErrors = new LinkedHashMap<ActionId, ActionError>();
    public final String ownerIdKey;
    public final String ownerId;
    public DataServiceBridge dataServiceBridge;
    public Handler handler;

    public BaseRepositoryProvider(DataServiceBridge dataServiceBridge,
                                  LifeCycle lifeCycle,
                                  Bundle savedInstanceState,
                                  Object owner) {
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, and every posted delivery runs on that thread.
        handler = new Handler();
        this.dataServiceBridge = dataServiceBridge;
        // For an owner of class MainActivity the key is MainActivity_id and a fresh id is
        // MainActivity_ followed by this provider's hashCode; restoring the saved id keeps
        // ActionIds built after recreation equal to those built before.
        ownerIdKey = owner.getClass().getSimpleName() + "_id";
        if (savedInstanceState != null && savedInstanceState.containsKey(ownerIdKey))
            ownerId = savedInstanceState.getString(ownerIdKey);
        else
            ownerId = owner.getClass().getSimpleName() + "_" + hashCode();

        lifeCycle.register(this);
        // If the owner is already resumed the provider joins the bridge at once; otherwise it
        // joins when onStateChanged sees the resumed state.
        if (lifeCycle.isResumed()) {
            dataServiceBridge.register(this);
        }
    }

    public final <Param, Result> void addLoaderListener(ActionId actionId, LoaderImpl<Param, Result> loader) {
        synchronized (loadersListeners) {
            loadersListeners.put(actionId, loader);
        }
    }

    public final <Param, Result> void addLoaderToCache(ActionId actionRequest, Loader<Param, Result> action) {
        synchronized (loadersCache) {
            loadersCache.put(actionRequest, action);
        }
    }

    public final <Param, Result> void addPendingError(ActionError<Param, Result> error) {
        synchronized (pendingErrors) {
            pendingErrors.put(error.getActionId(), error);
        }
    }

    public final <Param, Result> void addPendingResult(ActionResult<Param, Result> result) {
        synchronized (pendingResults) {
            pendingResults.put(result.getActionId(), result);
        }
    }

    public final <Param, Result> void executeAction(final ActionRequest<Param, Result> action) {
        dataServiceBridge.executeServiceAction(action);
    }

    /**
     * Builds the ActionId from this owner and the resolver class, so repeated calls with the same
     * class return the cached loader until it is unregistered or the owner is destroyed.
     */
    public <Param, Result> Loader<Param, Result> get(Class<? extends ServiceActionResolver<Param, Result, ?>> actionResolver) {
        ActionId actionId = new ActionId(ownerId, actionResolver);

        Loader<Param, Result> loader = getCachedLoader(actionId);
        if (loader == null) {
            loader = new LoaderImpl<Param, Result>(actionId, actionResolver);
            addLoaderToCache(actionId, loader);
        }

        return loader;
    }

    public final Loader getCachedLoader(ActionId actionId) {
        synchronized (loadersCache) {
            return loadersCache.get(actionId);
        }
    }

    public final LoaderImpl getLoaderListener(ActionId actionId) {
        synchronized (loadersListeners) {
            return loadersListeners.get(actionId);
        }
    }

    public String getName() {
        return ownerId;
    }

    public final ActionError getPendingError(ActionId actionId) {
        synchronized (pendingErrors) {
            return pendingErrors.get(actionId);
        }
    }

    public final ActionResult getPendingResult(ActionId actionId) {
        synchronized (pendingResults) {
            return pendingResults.get(actionId);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ownerIdKey, ownerId);
    }

    /**
     * A failure whose id has a registered listener is posted to the handler thread; otherwise it
     * waits in pendingErrors for registerListener.
     */
    public <Param, Result> void onServiceActionError(final ActionError<Param, Result> actionResult) {
        final LoaderImpl listener = getLoaderListener(actionResult.getActionId());

        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(actionResult.getError());
                }
            });
        } else
            addPendingError(actionResult);
    }

    /**
     * Same routing as onServiceActionError: posted to the listener when one is registered for the
     * id, otherwise parked in pendingResults.
     */
    public <Param, Result> void onServiceActionResult(final ActionResult<Param, Result> actionResult) {
        final LoaderImpl listener = getLoaderListener(actionResult.getActionId());

        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(actionResult.getParam(), actionResult.getResult());
                }
            });
        } else
            addPendingResult(actionResult);
    }

    @Override
    public void onStateChanged(LifeCycle.State state) {
        if (state.isResumed()) {
            dataServiceBridge.register(this);
        } else if (state.isPaused()) {
            dataServiceBridge.unregister(this);
        } else if (state.isDestroyed()) {

            // On destroy the action of every cached loader is cancelled through the bridge, then
            // all four maps are emptied.
            if (!loadersCache.isEmpty()) {
                for (ActionId actionId : loadersCache.keySet()) {
                    dataServiceBridge.cancelAction(actionId);
                }
            }

            loadersCache.clear();
            loadersListeners.clear();

            pendingResults.clear();
            pendingErrors.clear();
        }
    }

    /**
     * Stores the listener and, if anything is pending, posts a task that delivers the stored
     * result and then the stored error for this id, removing each once delivered; entries for
     * other ids stay.
     */
    public final <Param, Result> void registerListener(final ActionId actionId,
                                                       final LoaderImpl<Param, Result> loader) {
        addLoaderListener(actionId, loader);

        // Deliver results and errors that arrived while no listener was registered
        if (!pendingResults.isEmpty() || !pendingErrors.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!pendingResults.isEmpty()) {
                        final ActionResult<Param, Result> actionResult = getPendingResult(actionId);
                        if (actionResult != null) {
                            loader.onResult(actionResult.getParam(), actionResult.getResult());
                            removePendingResult(actionId);
                        }
                    }

                    if (!pendingErrors.isEmpty()) {
                        final ActionError actionError = getPendingError(actionId);
                        if (actionError != null) {
                            loader.onError(actionError.getError());

                            removePendingError(actionId);
                        }
                    }
                }
            });
        }
    }

    public final void removeListener(ActionId actionId) {
        synchronized (loadersListeners) {
            loadersListeners.remove(actionId);
        }
    }

    /**
     * Cancels the action only when a loader was cached for the id, so a second call for the same
     * id does nothing.
     */
    public final void removeLoaderFromCache(ActionId actionId) {
        Loader impl = loadersCache.remove(actionId);
        if (impl != null) {
            dataServiceBridge.cancelAction(actionId);
        }
    }

    public final void removePendingError(ActionId actionId) {
        synchronized (pendingErrors) {
            pendingErrors.remove(actionId);
        }
    }

    public final void removePendingResult(ActionId actionId) {
        synchronized (pendingResults) {
            pendingResults.remove(actionId);
        }
    }

    /**
     * Inner class, so each loader uses its provider's executeAction, registerListener,
     * removeListener and removeLoaderFromCache; equality and hashing come from actionId alone.
     */
    public class LoaderImpl<Param, Result> implements Loader<Param, Result> {
        public Class<? extends ServiceActionResolver<Param, Result, ?>> resolverClass;
        public ActionId actionId;
        public Action.Listener<Param, Result> listener;
        /**
         * True from execute until onResult or onError; while set, execute sends no new request.
         */
        public boolean isRunning = false;

        public LoaderImpl(ActionId actionId,
                          Class<? extends ServiceActionResolver<Param, Result, ?>> resolverClass) {
            this.actionId = actionId;
            this.resolverClass = resolverClass;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || LoaderImpl.class != o.getClass()) return false;

            LoaderImpl<?, ?> loader = (LoaderImpl<?, ?>) o;

            if (!actionId.equals(loader.actionId)) return false;

            return true;
        }

        @Override
        public Action<Param, Result> execute(Param... params) {
            if (!isRunning) {
                isRunning = true;
                onStart();
                executeAction(new ActionRequest<Param, Result>(actionId, resolverClass,
                        params != null && params.length != 0 ? params[0] : null));
            }
            return this;
        }

        @Override
        public int hashCode() {
            return actionId.hashCode();
        }

        public void onError(Exception error) {
            // Only a ListenerExtended listener hears about errors; a plain Listener gets nothing,
            // but isRunning is still cleared so execute can run again.
            isRunning = false;
            if (listener != null) {
                if (listener instanceof Action.ListenerExtended)
                    ((ListenerExtended) listener).onError(this, error);
            }
        }

        public void onResult(Param param, Result result) {
            if (listener != null) {
                if (listener instanceof ListenerExtended) {
                    ((ListenerExtended) listener).onResult(this, param, result);
                } else {
                    listener.onResult(param, result);
                }
            }
            // isRunning is cleared only after the listener returns, so an execute call made inside
            // onResult is ignored.
            isRunning = false;
        }

        public void onStart() {
            if (listener != null) {
                if (listener instanceof ListenerExtended) {
                    ((ListenerExtended) listener).onStart(this);
                }
            }
        }

        @Override
        public Action<Param, Result> register(Action.Listener<Param, Result> listener) {
            this.listener = listener;
            registerListener(actionId, this);
            return this;
        }

        @Override
        public String toString() {
            return actionId.toString();
        }

        @Override
        public void unregister() {
            listener = null;
            removeListener(actionId);
            removeLoaderFromCache(actionId);
        }
    }
}
