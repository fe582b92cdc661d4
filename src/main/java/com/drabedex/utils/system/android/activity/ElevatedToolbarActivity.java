/*
 * Contract for an activity that sets its toolbar's elevation on request.
 */
package com.drabedex.utils.system.android.activity;

public interface ElevatedToolbarActivity
{
	void setToolbarElevation();
}
