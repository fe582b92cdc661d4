/*
 * Holds a date preference's checked flag, its chosen date and its lower-bound date, both dates as
 * millisecond longs, for saving and restoring through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order: super state, flag, date, then minimum date.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class DatePreferenceV2$SavedState extends AbsSavedState
{
  /**
   * Both overloads ignore the supplied class loader and use this class's own.
   */
  public static final Parcelable.ClassLoaderCreator<DatePreferenceV2$SavedState> CREATOR = new Parcelable.ClassLoaderCreator()
  {
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
      return new DatePreferenceV2$SavedState(paramParcel, DatePreferenceV2$SavedState.class.getClassLoader());
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
      return new DatePreferenceV2$SavedState[paramInt];
    }

    @Override
    public final Object createFromParcel(Parcel paramParcel, ClassLoader paramClassLoader)
    {
      return new DatePreferenceV2$SavedState(paramParcel, DatePreferenceV2$SavedState.class.getClassLoader());
    }
  };

  public final boolean checked;
  public final long dateMillis;
  public final long minDateMillis;

  @TargetApi(Build.VERSION_CODES.N)
  public DatePreferenceV2$SavedState(Parcel paramParcel, ClassLoader paramClassLoader)
  {
    super(paramParcel, paramClassLoader);
    // The flag travels as an int; only 1 reads back as true, and 0 or any other value gives false.
    checked = paramParcel.readInt() == 1;
    dateMillis = paramParcel.readLong();
    this.minDateMillis = paramParcel.readLong();
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeParcelable(getSuperState(), paramInt);
    paramParcel.writeInt(this.checked ? 1 : 0);
    paramParcel.writeLong(this.dateMillis);
    paramParcel.writeLong(this.minDateMillis);
  }

}
