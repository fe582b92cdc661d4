/*
 * Ordered set of pending actions where re-adding an equal action moves it to the end instead of
 * keeping its first position.
 */
package com.drabedex.database.service;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class PendingActionQueue implements Iterable<PendingAction>
{
	public LinkedHashSet<PendingAction> linkedHashSet = new LinkedHashSet<>();

	public synchronized void add(PendingAction pendingAction)
	{
		linkedHashSet.remove(pendingAction);
		linkedHashSet.add(pendingAction);
	}

	@Override
	public Iterator<PendingAction> iterator()
	{
		return linkedHashSet.iterator();
	}
}
