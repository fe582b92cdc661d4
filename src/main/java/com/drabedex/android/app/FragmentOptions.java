/*
 * Parcelable display options for one fragment: putOnStack is copied into the fragment's arguments
 * so pushCurrentToStack can skip it when it is left, and pushPreviousOnStack decides whether
 * showFragment records the current fragment first.
 */
package com.drabedex.android.app;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelField;
import com.drabedex.utils.system.android.parcelable.SmartParcelableCreatorImpl;

/**
 * Both default to true: setPutOnStack(false) clears putOnStack, and popBackStack clears
 * pushPreviousOnStack.
 */
public class FragmentOptions extends BaseParcelable
{
	@ParcelField
	public boolean putOnStack        = true;
	@ParcelField
	public boolean pushPreviousOnStack = true;
	public static final SmartParcelableCreatorImpl CREATOR = new SmartParcelableCreatorImpl(FragmentOptions.class);

	public void setPutOnStack(boolean putOnStack)
	{
		this.putOnStack = putOnStack;
	}
}
