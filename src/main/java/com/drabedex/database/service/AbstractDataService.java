/*
 * Runs action requests on a background HandlerThread inside an Android Service and hands each
 * outcome back to the bound DataServiceBridge. A client's bridge binds, and the binder's
 * executeAction queues a request and posts one execute message. On the handler thread, each
 * request's resolver class is instantiated and run, and the resulting ActionResult or ActionError
 * goes to the provider. While no provider is bound, outcomes are buffered and replayed on the next
 * onConnected. After any message handled while unbound, a delayed shutdown message is scheduled,
 * and it stops the service only if canDestroy finds no remaining work.
 */
package com.drabedex.database.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.format.DateUtils;

import com.drabedex.database.loader.ActionError;
import com.drabedex.database.loader.ActionId;
import com.drabedex.database.loader.ActionRequest;
import com.drabedex.database.loader.ActionResult;
import com.drabedex.logger.Logs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class AbstractDataService<Provider extends DataServiceBridge> extends Service implements Handler.Callback
{
	private static final String CX_DATASERVICE = "cx_DataService";

	public AbstractDateServiceBinder binder;
	/**
	 * Runnables passed to runAsyncStatic while no instance exists; onCreate posts them in order to
	 * the new handler and then empties the list.
	 */
	public static List<Runnable> staticActions = new ArrayList<Runnable>();

	/**
	 * Started here means onCreate has set the static instance and onDestroy has not cleared it
	 * yet.
	 */
	public static boolean isServiceStarted()
	{
		return instance != null;
	}

	/**
	 * Posts to the live instance's handler thread, or keeps the runnable until the next onCreate
	 * when there is no instance.
	 */
	public static void runAsyncStatic(Runnable runnable)
	{
		if (isServiceStarted())
		{
			instance.runAsync(runnable, false);
		}
		else
		{
			staticActions.add(runnable);
		}
	}

	/**
	 * Delivers the cancel as a 'cancel_action' start intent carrying the id, which onStartCommand
	 * turns into cancelAction(ActionId). With a null context or no running instance nothing is
	 * sent, so a cancel never creates the service; exceptions from startService are printed and
	 * swallowed.
	 */
	public static void cancelAction(Context context, Class serviceClass, ActionId actionId)
	{
		if (context == null)
		{
			return;
		}

		try
		{
			if (AbstractDataService.isServiceStarted())
			{
				Intent intent = new Intent(context, serviceClass);
				intent.setAction("cancel_action");
				intent.putExtra("cancel_action_id", actionId);
				context.startService(intent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Message codes for the handler. A message of any code other than ACTION_SHUTDOWN reschedules
	 * shutdown in dispatchMessage when unbound, and queued execute or command messages block
	 * canDestroy.
	 */
	private final static int MSG_SERVICE_COMMAND = 1003;
	private final static int ACTION_EXECUTE_SERVICE_ACTIONS = 1001;
	private final static int ACTION_SHUTDOWN = 1002;

	/**
	 * Binder returned from onBind; it holds the service directly, so it only works for a provider
	 * in the same process. Every method returns quietly once onDestroy has nulled the service
	 * reference.
	 */
	public static class AbstractDateServiceBinder<Provider extends DataServiceBridge> extends BaseBinder<Provider>
	{
		public AbstractDataService<Provider> service;

		public AbstractDateServiceBinder(AbstractDataService<Provider> service)
		{
			this.service = service;
		}

		public void onDestroy()
		{
			service = null;
		}

		public void cancelAction(ActionId actionId)
		{
			if (service != null)
			{
				service.cancelAction(actionId);
			}
		}

		public <Param, Result> void executeAction(ActionRequest<Param, Result> actionRequest)
		{
			if (service == null)
			{
				return;
			}
			service.addPendingRequest(actionRequest);
			// Removing before sending collapses several quick calls into one queued message; that
			// is enough because executePendingActions drains every pending request in one pass.
			service.handler.removeMessages(ACTION_EXECUTE_SERVICE_ACTIONS);
			service.handler.sendEmptyMessage(ACTION_EXECUTE_SERVICE_ACTIONS);
		}

		/**
		 * Makes the provider the delivery target, then replays the results and then the errors
		 * buffered while none was bound, each in the order they were added, and empties both
		 * buffers.
		 */
		@Override
		public void onConnected(Provider provider)
		{
			if (service == null)
			{
				return;
			}

			service.serviceProvider = provider;

			ArrayList<ActionResult> pendingResults = service.getPendingResults();
			if (!pendingResults.isEmpty())
			{
				for (ActionResult result : pendingResults)
				{
					service.serviceProvider.onServiceActionResult(result);
				}
				service.clearPendingResults();
			}

			ArrayList<ActionError> pendingErrors = service.getPendingErrors();
			if (!pendingErrors.isEmpty())
			{
				for (ActionError error : pendingErrors)
				{
					service.serviceProvider.onServiceActionError(error);
				}
				service.clearPendingErrors();
			}
		}

		@Override
		public void onDisconnected(Provider provider)
		{
			if (service == null)
			{
				return;
			}

			// Clears the target only when the provider that disconnects is the current one, so a
			// late disconnect from an old provider cannot cut off a newer one.
			if ((service.serviceProvider != null) && (service.serviceProvider == provider))
			{
				service.serviceProvider = null;
			}
		}
	}

	// ---------------------------------------------------------
	public final LinkedHashSet<ActionRequest> pendingActionRequest = new LinkedHashSet<>();

	/**
	 * Un-cancels the id first, so a request re-submitted after cancelAction has its result
	 * delivered again. The set keeps insertion order and ignores a request equal to one already
	 * queued.
	 */
	public final void addPendingRequest(ActionRequest actionRequest)
	{
		synchronized (this.canceledActions)
		{
			this.canceledActions.remove(actionRequest.getActionId());
		}

		synchronized (pendingActionRequest)
		{
			pendingActionRequest.add(actionRequest);
		}
	}

	/**
	 * Returns a copy so executePendingActions can iterate while other threads add or remove
	 * requests.
	 */
	public final ArrayList<ActionRequest> getPendingRequests()
	{
		synchronized (pendingActionRequest)
		{
			return new ArrayList<ActionRequest>(pendingActionRequest);
		}
	}

	public final void removePendingRequest(ActionRequest actionRequest)
	{
		synchronized (pendingActionRequest)
		{
			pendingActionRequest.remove(actionRequest);
		}
	}

	// ---------------------------------------------------------
	public final LinkedHashSet<ActionResult> pendingActionResults = new LinkedHashSet<>();

	/**
	 * Results land here only when executeServiceActionResult finds no provider bound; onConnected
	 * replays and clears them.
	 */
	public final void addPendingResults(ActionResult actionResult)
	{
		synchronized (pendingActionResults)
		{
			pendingActionResults.add(actionResult);
		}
	}

	public final ArrayList<ActionResult> getPendingResults()
	{
		synchronized (pendingActionResults)
		{
			return new ArrayList<ActionResult>(pendingActionResults);
		}
	}

	public final void clearPendingResults()
	{
		synchronized (pendingActionResults)
		{
			pendingActionResults.clear();
		}
	}

	// ---------------------------------------------------------
	public final LinkedHashSet<ActionError> pendingActionErrors = new LinkedHashSet<>();

	public final void addPendingErrors(ActionError actionResult)
	{
		synchronized (pendingActionErrors)
		{
			pendingActionErrors.add(actionResult);
		}
	}

	public final ArrayList<ActionError> getPendingErrors()
	{
		synchronized (pendingActionErrors)
		{
			return new ArrayList<ActionError>(pendingActionErrors);
		}
	}

	public final void clearPendingErrors()
	{
		synchronized (pendingActionErrors)
		{
			pendingActionErrors.clear();
		}
	}

	// ---------------------------------------------------------

	public final LinkedHashSet<ActionId> canceledActions = new LinkedHashSet<>();

	/**
	 * Marks the id so executeServiceActionResult drops its next result, and removes results and
	 * errors already buffered under that id. Errors are purged here but are not checked against
	 * canceledActions when they are delivered.
	 */
	public final void cancelAction(ActionId actionId)
	{
		synchronized (this.canceledActions)
		{
			this.canceledActions.add(actionId);
		}

		synchronized (this.pendingActionResults)
		{
			// Iterating over a copy lets matching entries be removed from the set inside the loop.
			for (ActionResult pendingResults : new ArrayList<>(this.pendingActionResults))
			{
				if (actionId.equals(pendingResults.getActionId()))
				{
					this.pendingActionResults.remove(pendingResults);
				}
			}
		}

		synchronized (this.pendingActionErrors)
		{
			for (ActionError pendingErrors : new ArrayList<>(this.pendingActionErrors))
			{
				if (actionId.equals(pendingErrors.getActionId()))
				{
					this.pendingActionErrors.remove(pendingErrors);
				}
			}
		}
	}

	// ---------------------------------------------------------
	public Provider serviceProvider;

	public HandlerThread handlerThread;
	public Handler handler;
	/**
	 * True only while dispatchMessage is running a message on the handler thread.
	 */
	public boolean isAsyncRunning;

	/**
	 * Empties all queues, removes every queued message and callback, stops the looper (quitSafely
	 * on API 18 and later, quit below), and detaches the binder so calls through it become no-ops.
	 * An exception is printed and passed to onActionRequestError.
	 */
	@Override
	public synchronized void onDestroy()
	{
		super.onDestroy();
		try
		{
			Logs.p(CX_DATASERVICE, "onDestroy");

			pendingActionErrors.clear();
			pendingActionRequest.clear();
			pendingActionResults.clear();

			if (handler != null)
			{
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}

			serviceProvider = null;
			instance = null;

			if (handlerThread != null)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				{
					handlerThread.quitSafely();
				}
				else
				{
					handlerThread.quit();
				}
				handlerThread = null;
			}

			if (binder != null)
			{
				binder.onDestroy();
				binder = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			onActionRequestError(e);
		}
	}

	/**
	 * The binder's onConnected sets the provider and onDisconnected clears it; while it is null,
	 * shutdown gets scheduled after each message.
	 */
	public boolean isBinded()
	{
		return serviceProvider != null;
	}

	/**
	 * Called on every onBind to produce a fresh binder.
	 */
	public abstract <B extends AbstractDateServiceBinder> B createBinder();

	public static AbstractDataService instance;

	/**
	 * Cancels any scheduled shutdown before handing out a new binder.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		stopShutdown();
		binder = createBinder();

		return binder;
	}

	/**
	 * The static instance is set first, so from here on runAsyncStatic posts directly instead of
	 * buffering.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		Logs.p(CX_DATASERVICE, "onCreate");

		handlerThread = new HandlerThread("Thread-" + getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();

		handler = new Handler(handlerThread.getLooper(), AbstractDataService.this)
		{
			// Wraps every message. It cancels a pending shutdown, sets isAsyncRunning, and sends
			// exceptions to onActionRequestError so they never escape the handler thread.
			@Override
			public void dispatchMessage(Message msg)
			{
				stopShutdown();
				isAsyncRunning = true;
				try
				{
					super.dispatchMessage(msg);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					onActionRequestError(e);
				}
				isAsyncRunning = false;

				// Reschedules shutdown in 5 × 60 × 1000 = 300000 ms when unbound. Skipping this
				// for ACTION_SHUTDOWN keeps a shutdown that decided not to stop from being pushed
				// back to five minutes; handleMessage has already scheduled a one-minute retry.
				if (!isBinded() && (msg.what != ACTION_SHUTDOWN))
				{
					notifyShutdown(5 * 60 * DateUtils.SECOND_IN_MILLIS);
				}
			}
		};

		// Posts runnables buffered by runAsyncStatic before this instance existed, iterating a
		// copy and then clearing the list.
		if (!staticActions.isEmpty())
		{
			ArrayList<Runnable> actions = new ArrayList<Runnable>(staticActions);

			for (Runnable r : actions)
			{
				runAsync(r, false);
			}
			staticActions.clear();
		}
	}

	/**
	 * Runs on the handler thread. The three known codes return true; any other code returns false,
	 * so the Handler's own handleMessage gets it.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg.what == MSG_SERVICE_COMMAND)
		{
			if (msg.getData() != null)
			{
				if (msg.getData().containsKey("arg_intent"))
				{
					Intent intent = msg.getData().getParcelable("arg_intent");
					handleCommand(intent);
				}
			}
			return true;
		}
		else if (msg.what == (ACTION_EXECUTE_SERVICE_ACTIONS))
		{
			executePendingActions();
			return true;
		}
		else if (msg.what == (ACTION_SHUTDOWN))
		{
			// A shutdown while bound does nothing, since onUnbind schedules a new one. When
			// unbound but work remains, the check is retried in one minute instead of stopping.
			if (!isBinded())
			{
				if (canDestroy())
				{
					Logs.d(CX_DATASERVICE, "Shutdown");
					stopSelf();
				}
				else
				{
					notifyShutdown(DateUtils.MINUTE_IN_MILLIS);
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Schedules a stop five minutes after the last client unbinds. Returning true makes the system
	 * call onRebind rather than onBind for the next client, which is why onRebind also cancels the
	 * shutdown.
	 */
	@Override
	public boolean onUnbind(Intent intent)
	{
		notifyShutdown(5 * 60 * DateUtils.SECOND_IN_MILLIS);
		return true;
	}

	@Override
	public void onRebind(Intent intent)
	{
		super.onRebind(intent);
		stopShutdown();
	}

	/**
	 * Refuses to stop while a buffered result or error is waiting for a provider, while execute or
	 * command messages are queued, or, on API 23 and later, while the looper queue has a message
	 * due. When called from handleMessage, the shutdown message itself has already been taken off
	 * the queue.
	 */
	public synchronized boolean canDestroy()
	{
		if (!isServiceStarted())
		{
			Logs.d(CX_DATASERVICE, "No shutdown - service is destroyed");
			return false;
		}

		if (!getPendingResults().isEmpty())
		{
			Logs.d(CX_DATASERVICE, "No shutdown - has pending results");
			return false;
		}

		if (!getPendingErrors().isEmpty())
		{
			Logs.d(CX_DATASERVICE, "No shutdown - has pending errors");
			return false;
		}

		if ((handler.hasMessages(ACTION_EXECUTE_SERVICE_ACTIONS)) || (handler.hasMessages(MSG_SERVICE_COMMAND)))
		{
			Logs.d(CX_DATASERVICE, "No shutdown - has pending actions");
			return false;
		}

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M))
		{
			if (!handler.getLooper().getQueue().isIdle())
			{
				Logs.d(CX_DATASERVICE, "No shutdown - Looper is not idle");
				return false;
			}
		}

		return true;
	}

	/**
	 * Runs on the handler thread for intents that onStartCommand forwarded; overridable, and here
	 * it only reacts to 'notify_shutdown' by scheduling a stop in one minute.
	 */
	public void handleCommand(Intent intent)
	{
		if (("notify_shutdown").equals(intent.getAction()))
		{
			notifyShutdown(DateUtils.MINUTE_IN_MILLIS);
		}
	}

	/**
	 * 'notify_shutdown' and 'cancel_action' are handled on the calling thread, and a null intent
	 * or action does nothing. START_NOT_STICKY means the system does not recreate the service
	 * after killing it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		if (intent != null && intent.getAction() != null)
		{
			if (("notify_shutdown").equals(intent.getAction()))
			{
				notifyShutdown(DateUtils.MINUTE_IN_MILLIS);
			}
			else if (("cancel_action").equals(intent.getAction()))
			{
				ActionId actionId = (ActionId) intent.getSerializableExtra("cancel_action_id");
				if (actionId != null)
				{
					cancelAction(actionId);
				}

			}
			else
			{
				// Any other action is wrapped in a Bundle and posted as MSG_SERVICE_COMMAND, so
				// handleCommand runs on the handler thread.
				Message message = this.handler.obtainMessage(MSG_SERVICE_COMMAND);
				Bundle bundle = new Bundle();
				bundle.putParcelable("arg_intent", intent);
				message.setData(bundle);
				this.handler.sendMessage(message);
			}
		}
		return Service.START_NOT_STICKY;
	}

	/**
	 * Runs on the handler thread over a snapshot of the pending requests. Requests added during
	 * the loop are left for the execute message their executeAction posted.
	 */
	@SuppressWarnings("unchecked")
	public final void executePendingActions()
	{
		try
		{
			for (final ActionRequest request : getPendingRequests())
			{
				try
				{
					Object param = request.getParam();
					// The caller class needs an accessible no-argument constructor; a new resolver
					// is created for each request and receives this service as its helper.
					ServiceActionResolver actionResolver = (ServiceActionResolver) request.getCallerClass().newInstance();
					actionResolver.onCreate(AbstractDataService.this);

					Object data = actionResolver.onExecute(param);
					executeServiceActionResult(new ActionResult(request, data));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					onActionRequestError(e);
					executeServiceActionError(new ActionError(request, e));
				}
				catch (OutOfMemoryError e)
				{
					// Catching OutOfMemoryError keeps one oversized action from ending the loop;
					// it is wrapped in a RuntimeException so it fits the Exception-based error
					// path.
					Runtime.getRuntime().gc();
					e.printStackTrace();
					onActionRequestError(new RuntimeException(e));
					executeServiceActionError(new ActionError(request, new RuntimeException(e)));
				}
				finally
				{
					// Runs after success or failure, so a request is never executed twice from the
					// set.
					removePendingRequest(request);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			onActionRequestError(e);
		}
	}

	/**
	 * A cancelled id swallows exactly one result and is then forgotten, so a later request with
	 * the same id is delivered normally. Otherwise the result goes to the provider on this thread,
	 * or into the buffer for onConnected.
	 */
	public final void executeServiceActionResult(ActionResult actionResult)
	{
		synchronized (this.canceledActions)
		{
			ActionId actionId = actionResult.getActionId();
			if (this.canceledActions.contains(actionId))
			{
				this.canceledActions.remove(actionId);
				return;
			}
		}

		if (serviceProvider != null)
		{
			serviceProvider.onServiceActionResult(actionResult);
		}
		else
		{
			addPendingResults(actionResult);
		}
	}

	/**
	 * Unlike results, errors are not looked up in canceledActions here; they go to the provider or
	 * into the buffer.
	 */
	public final void executeServiceActionError(ActionError actionError)
	{
		if (serviceProvider != null)
		{
			serviceProvider.onServiceActionError(actionError);
		}
		else
		{
			addPendingErrors(actionError);
		}
	}

	/**
	 * Запланировать остановку сервиса через delay мс.
	 * Отменить можно через {@link #stopShutdown()}
	 */
	public final synchronized void notifyShutdown(long delay)
	{
		// The handler is null after onDestroy, so scheduling then is ignored.
		if (handler == null)
		{
			return;
		}

		// An earlier shutdown is replaced, so only the latest delay counts. For example, a
		// five-minute schedule followed by notifyShutdown(60000) stops one minute from this call.
		if (this.handler.hasMessages(ACTION_SHUTDOWN))
		{
			this.handler.removeMessages(ACTION_SHUTDOWN);
			Logs.d(CX_DATASERVICE, "notifyShutdown - change delay = ", DateUtils.formatElapsedTime(delay / 1000));
		}
		else
		{
			Logs.d(CX_DATASERVICE, "notifyShutdown - delay = ", DateUtils.formatElapsedTime(delay / 1000));
		}
		this.handler.sendEmptyMessageDelayed(ACTION_SHUTDOWN, delay);
	}

	/**
	 * Отмена таймера, который должен оповестить сервис, что можно идти домой
	 */
	public synchronized void stopShutdown()
	{
		if (handler == null)
			return;
		if (this.handler.hasMessages(ACTION_SHUTDOWN))
		{
			Logs.d(CX_DATASERVICE, "stopShutdown");
			this.handler.removeMessages(ACTION_SHUTDOWN);
		}
	}

	/**
	 * Receives exceptions caught in dispatchMessage, executePendingActions, runAsync and
	 * onDestroy, on the handler thread or on the calling thread.
	 */
	public abstract void onActionRequestError(Exception e);

	public Provider getProvider()
	{
		return this.serviceProvider;
	}

	/**
	 * Запустить в отдельном потоке
	 */
	public synchronized void runAsync(Runnable runnable, boolean changeDelay)
	{
		// Dropped silently when there is no handler. With changeDelay, an earlier post of the same
		// Runnable object that has not run yet is removed, so it runs once, at the back of the
		// queue.
		if (handler != null)
		{
			try
			{
				if (changeDelay)
				{
					handler.removeCallbacks(runnable);
				}
				handler.post(runnable);
			}
			catch (Exception e)
			{
				onActionRequestError(new RuntimeException("Can't run async " + runnable.toString(), e));
			}
		}
	}

	/**
	 * Valid only between onCreate and onDestroy, which nulls handlerThread.
	 */
	public Looper getLooper()
	{
		return this.handlerThread.getLooper();
	}

}
