package com.drabedex.utils.system.android.parcelable;

import java.util.Collection;

/**
 * A collection that parcels its elements through ParcelUtils.
 */
public interface ParcelableCollection<E> extends Collection<E>, SmartParcelable
{
}
