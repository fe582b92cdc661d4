/*
 * Parcelable creator with an extra entry point that reads using a caller-supplied ParcelSession
 * instead of a fresh one.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public interface SmartParcelableCreator<T extends SmartParcelable>
        extends Parcelable.Creator<T>, Parcelable.ClassLoaderCreator<T>
{
    T createFromParcel(Parcel source, ParcelSession parcelSession);
}
