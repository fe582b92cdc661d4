/*
 * Wraps a CallbackHandler and records posted runnables in pendingRunnables until the handler runs
 * them or cancel removes them. handler and both sets must be assigned before any call.
 */
package com.drabedex.drive;

import java.util.HashSet;

public final class DelayedTaskQueue {

	public CallbackHandler   handler;
	public HashSet<Runnable> pendingRunnables;
	public HashSet<Integer>  pendingWhats;

	public synchronized void post(Runnable r) {
		pendingRunnables.add(r);

		handler.post(r);
	}

	public synchronized void postDelayed(DriveSyncClient.DelayedRunnable r, long timeMillis) {
		pendingRunnables.add(r);

		handler.postDelayed(r, timeMillis);
	}

	public synchronized void postTimeout(DriveSyncClient.DelayedRunnable r) {
		handler.postDelayed(r, 60000);
	}

	public synchronized void cancel(Runnable r) {
		pendingRunnables.remove(r);

		handler.removeCallbacks(r);
	}

	public synchronized void scheduleSave(DriveSyncCache.SaveRunnable saveAction) {

		// Debounces saves: each call restarts the three-second delay.
		handler.removeCallbacks(saveAction);
		handler.postDelayed(saveAction, 3000);
	}
}
