package com.drabedex.android.app;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import parcel.BaseParcelableCreator;
import parcel.ParcelField;

/**
 * Both default to true: withoutStack clears putOnStack, and popBackStack clears
 * pushPreviousOnStack.
 */
public class FragmentOptions extends BaseParcelable
{
	@ParcelField
	public boolean putOnStack        = true;
	@ParcelField
	public boolean pushPreviousOnStack = true;
	public static final BaseParcelableCreator CREATOR = new BaseParcelableCreator(FragmentOptions.class);
}
