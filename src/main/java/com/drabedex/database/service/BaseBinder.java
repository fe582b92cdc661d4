/*
 * Binder with empty hooks a provider calls on connecting and disconnecting.
 */
package com.drabedex.database.service;

import android.os.Binder;

public class BaseBinder<P extends BaseServiceProvider> extends Binder
{
	public void onConnected(P p)
	{

	}

	public void onDisconnected(P p)
	{

	}
}
