/*
 * Carries two sets of dates, selected and disabled, each held as a long array, across a
 * save-and-restore cycle through a Parcel. writeToParcel writes the wrapped super state first,
 * then each array as a count followed by the array itself. The Parcel constructor reads them back
 * in that same order, so both sides must change together. A null array is written as count 0 with
 * an empty array, so after a round trip both fields are non-null.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class CalendarPreference$SavedState extends AbsSavedState
{
  /**
   * Both createFromParcel overloads build the state with this class's own class loader, so a
   * loader passed in by the caller is not used.
   */
  public static final Parcelable.ClassLoaderCreator<CalendarPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator()
  {
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
      return new CalendarPreference$SavedState(paramParcel, CalendarPreference$SavedState.class.getClassLoader());
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
      return new CalendarPreference$SavedState[paramInt];
    }

    @Override
    public final Object createFromParcel(Parcel paramParcel, ClassLoader paramClassLoader)
    {
      return new CalendarPreference$SavedState(paramParcel, CalendarPreference$SavedState.class.getClassLoader());
    }
  };

  public final long[] selectedDates;
  public final long[] disabledDates;

  @TargetApi(Build.VERSION_CODES.N)
  public CalendarPreference$SavedState(Parcel paramParcel, ClassLoader paramClassLoader)
  {
    super(paramParcel, paramClassLoader);
    // readLongArray fills an array that already exists, and its length must match the stored one,
    // so the count written ahead of each array is read first to size it; a stored count of 4
    // allocates long[4].
    selectedDates = new long[paramParcel.readInt()];
    paramParcel.readLongArray(selectedDates);
    disabledDates = new long[paramParcel.readInt()];
    paramParcel.readLongArray(disabledDates);
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeParcelable(getSuperState(), paramInt);

    if (selectedDates != null)
    {
      paramParcel.writeInt(selectedDates.length);
      paramParcel.writeLongArray(selectedDates);
    }
    else
    {
      paramParcel.writeInt(0);
      paramParcel.writeLongArray(new long[0]);
    }

    if (disabledDates != null)
    {
      paramParcel.writeInt(disabledDates.length);
      paramParcel.writeLongArray(disabledDates);
    }
    else
    {
      paramParcel.writeInt(0);
      paramParcel.writeLongArray(new long[0]);
    }
  }

}
