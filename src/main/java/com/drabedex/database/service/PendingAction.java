/*
 * Runnable identified by its int action code: two instances of the same class with equal codes are
 * equal and share a hash.
 */
package com.drabedex.database.service;

public abstract class PendingAction implements Runnable
{
	public int action;

	public PendingAction(int action)
	{
		this.action = action;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		PendingAction that = (PendingAction) o;
		return action == that.action;
	}

	@Override
	public int hashCode()
	{
		return action;
	}
}
