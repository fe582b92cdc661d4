/*
 * Routes service actions between in-app repository providers and the data service. Requests made
 * before the binder connects are queued and sent once onServiceConnected arrives. Results and
 * errors coming back are dispatched by the repository name in their ActionId, and are held until a
 * provider with that name registers. Held results and errors are keyed by ActionId, so a newer one
 * replaces an older one with the same id.
 */
package com.drabedex.database.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.drabedex.database.loader.ActionError;
import com.drabedex.database.loader.ActionId;
import com.drabedex.database.loader.ActionRequest;
import com.drabedex.database.loader.ActionResult;
import com.drabedex.database.loader.BaseRepositoryProvider;
import com.drabedex.logger.Logs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DataServiceBridge<B extends AbstractDataService.AbstractDateServiceBinder> extends BaseServiceProvider<B>
{
	private final static String TAG = "cx_DataService_bridge";

	/**
	 * Keyed by getName(); registering a second provider with the same name replaces the first.
	 */
	public final Map<String, BaseRepositoryProvider> repositoryProviders = new HashMap<>();

	/**
	 * Requests waiting for a binder, sent in insertion order; adding an equal request again has no
	 * effect.
	 */
	public final Set<ActionRequest> pendingActionRequest = new LinkedHashSet<>();

	public final Map<ActionId, ActionResult> pendingResults = new LinkedHashMap<>();
	public final Map<ActionId, ActionError> pendingErrors = new LinkedHashMap<>();

	public Class serviceClass;
	public Context context;

	public DataServiceBridge(Context context, Class serviceClass)
	{
		super(context, serviceClass);
		this.context = context;
		this.serviceClass = serviceClass;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		super.onServiceConnected(name, service);
		Logs.d(TAG, "Service binder connected = ", service.hashCode());

		// Iterates a snapshot so each request can be removed after it is handed to the binder.
		ArrayList<ActionRequest> pendingRequests = getPendingRequests();
		if (!pendingRequests.isEmpty())
		{
			for (ActionRequest request : pendingRequests)
			{
				getBinder().executeAction(request);
				removePendingRequest(request);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		super.onServiceDisconnected(name);
		Logs.d(TAG, "Service binder disconnected");
	}

	/**
	 * Sends directly when connected, otherwise queues until onServiceConnected.
	 */
	public <Param, Result> void executeServiceAction(final ActionRequest<Param, Result> actionRequest)
	{
		if (isServiceConnected())
		{
			getBinder().executeAction(actionRequest);
		}
		else
		{
			addPendingRequest(actionRequest);
		}
	}

	/**
	 * Adds the provider first, then delivers each buffered result and error whose repo now has a
	 * registered provider. Entries for other repos stay buffered for a later register.
	 */
	public void register(BaseRepositoryProvider repositoryProvider)
	{
		addRepositoryProvider(repositoryProvider);

		Collection<ActionResult> pendingResults = getPendingResults();
		if (!pendingResults.isEmpty())
		{
			for (ActionResult r : pendingResults)
			{
				BaseRepositoryProvider p = getRepositoryProvider(r.getActionId().getRepo());
				if (p != null)
				{
					p.onServiceActionResult(r);
					removePendingResults(r);
				}
			}
		}

		Collection<ActionError> pendingErrors = getPendingErrors();
		if (!pendingErrors.isEmpty())
		{
			for (ActionError r : pendingErrors)
			{
				BaseRepositoryProvider p = getRepositoryProvider(r.getActionId().getRepo());
				if (p != null)
				{
					p.onServiceActionError(r);
					removePendingError(r);
				}
			}
		}
	}

	public void unregister(BaseRepositoryProvider repositoryProvider)
	{
		synchronized (repositoryProviders)
		{
			repositoryProviders.remove(repositoryProvider.getName());
		}
	}

	public final void addRepositoryProvider(BaseRepositoryProvider repositoryProvider)
	{
		synchronized (repositoryProviders)
		{
			repositoryProviders.put(repositoryProvider.getName(), repositoryProvider);
		}
	}

	public final BaseRepositoryProvider getRepositoryProvider(String name)
	{
		synchronized (repositoryProviders)
		{
			return repositoryProviders.get(name);
		}
	}

	// ---------------------------------------------------------
	public final <Param, Result> void addPendingRequest(ActionRequest<Param, Result> actionRequest)
	{
		synchronized (pendingActionRequest)
		{
			pendingActionRequest.add(actionRequest);
		}
	}

	public final ArrayList<ActionRequest> getPendingRequests()
	{
		synchronized (pendingActionRequest)
		{
			return new ArrayList<>(pendingActionRequest);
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
	public <Param, Result> void onServiceActionResult(final ActionResult<Param, Result> actionResult)
	{
		// Called by the service's binder, on the handler thread for live results or on the
		// onConnected caller's thread for replayed ones. With no provider for the repo name, the
		// result is buffered for register.
		BaseRepositoryProvider repositoryProvider = getRepositoryProvider(actionResult.getActionId().getRepo());
		if (repositoryProvider != null)
		{
			repositoryProvider.onServiceActionResult(actionResult);
		}
		else
		{
			addPendingResult(actionResult);
		}
	}

	public final <Param, Result> void addPendingResult(ActionResult<Param, Result> result)
	{
		synchronized (pendingResults)
		{
			// Keyed by ActionId, so two results with one id leave only the later one.
			pendingResults.put(result.getActionId(), result);
		}
	}

	public final Collection<ActionResult> getPendingResults()
	{
		synchronized (pendingResults)
		{
			return new ArrayList<>(pendingResults.values());
		}
	}

	public final void removePendingResults(ActionResult result)
	{
		synchronized (pendingResults)
		{
			pendingResults.remove(result.getActionId());
		}
	}

	// ---------------------------------------------------------
	public <Param, Result> void onServiceActionError(ActionError<Param, Result> actionError)
	{
		// Same routing as results: delivered to the repo's provider, or buffered by ActionId for
		// register.
		BaseRepositoryProvider repositoryProvider = getRepositoryProvider(actionError.getActionId().getRepo());
		if (repositoryProvider != null)
		{
			repositoryProvider.onServiceActionError(actionError);
		}
		else
		{
			addPendingError(actionError);
		}
	}

	public final <Param, Result> void addPendingError(ActionError<Param, Result> error)
	{
		synchronized (pendingErrors)
		{
			pendingErrors.put(error.getActionId(), error);
		}
	}

	public final Collection<ActionError> getPendingErrors()
	{
		synchronized (pendingErrors)
		{
			return new ArrayList<>(pendingErrors.values());
		}
	}

	public final void removePendingError(ActionError error)
	{
		synchronized (pendingErrors)
		{
			pendingErrors.remove(error.getActionId());
		}
	}
	// ---------------------------------------------------------

	public void cancelAction(ActionId actionId)
	{
		// When not connected, the static path sends a 'cancel_action' intent, and it sends nothing
		// if no service instance exists.
		if (isServiceConnected())
		{
			getBinder().cancelAction(actionId);
		}
		else
		{
			AbstractDataService.cancelAction(context, serviceClass, actionId);
		}
	}
}
