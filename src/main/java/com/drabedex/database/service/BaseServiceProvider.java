/*
 * Client side of a bound service: starts and binds the service class, keeps the returned binder,
 * and tells that binder when this provider connects or disconnects. onStart opens the connection.
 * onStop closes it by cancelling a delayed start, unbinding and detaching the binder.
 */
package com.drabedex.database.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.drabedex.logger.Logs;

public class BaseServiceProvider<B extends BaseBinder> implements ServiceConnection
{
	public B binder;
	public Context context;
	public Class<? extends Service> serviceClass;
	public Handler handler;

	public BaseServiceProvider(Context context, Class<? extends Service> serviceClass)
	{
		// new Handler() uses the calling thread's looper, so the constructor must run on a thread
		// that has one, such as the main thread.
		this.handler = new Handler();
		this.context = context;
		this.serviceClass = serviceClass;
	}

	public B getBinder()
	{
		return this.binder;
	}

	public boolean isServiceConnected()
	{
		return this.binder != null;
	}

	/**
	 * The service is started before binding so it keeps running after unbind until it stops
	 * itself. A failure in either step is logged and does not prevent the other.
	 */
	public Runnable startServiceRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				context.startService(new Intent(context, serviceClass));
			}
			catch (Exception e)
			{
				Logs.e(e);
			}
			try
			{
				context.bindService(new Intent(context, serviceClass), BaseServiceProvider.this, Context.BIND_AUTO_CREATE);
			}
			catch (Exception e)
			{
				Logs.e(e);
			}
		}
	};

	public void onStart()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
		{
			startServiceRunnable.run();
		}
		else
		{
			// On Android 8.0 and later the start and bind run 500 ms later on this handler; onStop
			// removes the callback if it has not run yet.
			handler.postDelayed(startServiceRunnable, 500);
		}
	}

	public void onStop()
	{
		try
		{
			handler.removeCallbacks(startServiceRunnable);
			context.unbindService(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			if (binder != null)
			{
				binder.onDisconnected(this);
				binder = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// The cast holds only when the service runs in this process and returns a B; onConnected
		// then lets the binder record this provider.
		binder = (B) service;
		binder.onConnected(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		if (binder != null)
		{
			binder.onDisconnected(this);
			binder = null;
		}
	}
}
