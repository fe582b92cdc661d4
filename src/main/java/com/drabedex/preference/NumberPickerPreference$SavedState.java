/*
 * Stores a number picker's current value and its maximum as two ints after the wrapped super
 * state. writeToParcel and the Parcel constructor use the same order, value then maxValue, so
 * reordering one side alone would swap them on restore.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class NumberPickerPreference$SavedState extends AbsSavedState
{
  /**
   * Both overloads use this class's own class loader; the loader passed in is not used.
   */
  public static final Parcelable.ClassLoaderCreator<NumberPickerPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator()
  {
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
      return new NumberPickerPreference$SavedState(paramParcel,
          NumberPickerPreference$SavedState.class.getClassLoader());
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
      return new NumberPickerPreference$SavedState[paramInt];
    }

    @Override
    public final Object createFromParcel(Parcel paramParcel, ClassLoader paramClassLoader)
    {
      return new NumberPickerPreference$SavedState(paramParcel,
          NumberPickerPreference$SavedState.class.getClassLoader());
    }
  };

  public final int value;
  public final int maxValue;

  @TargetApi(Build.VERSION_CODES.N)
  public NumberPickerPreference$SavedState(Parcel paramParcel, ClassLoader paramClassLoader)
  {
    super(paramParcel, paramClassLoader);
    // No range check happens here; value is restored as written even if it exceeds maxValue.
    value = paramParcel.readInt();
    maxValue = paramParcel.readInt();
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeParcelable(getSuperState(), paramInt);
    paramParcel.writeInt(value);
    paramParcel.writeInt(maxValue);
  }

}
