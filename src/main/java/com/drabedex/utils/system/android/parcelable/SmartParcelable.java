/*
 * A Parcelable that can also be written with a ParcelSession shared across nested objects.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public interface SmartParcelable extends Parcelable
{
  public void writeToParcel(Parcel out, int flags, ParcelSession context);
}
