/*
 * Preserves a multi-select list's state across a Parcel round trip: a flag for all items selected,
 * the item labels, two boolean arrays of checked and initial states, and an array of item ids.
 * Every array is written as a count and then its contents. The Parcel constructor reads each count
 * to size the array before filling it, in the order flag, items, checkedStates, initialStates,
 * itemIds. Any null array is written as count 0 with an empty array, so after restoring every
 * array field is non-null.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class MultipleItemsListPreference$SavedState extends AbsSavedState
{
  /**
   * Both overloads pass this class's own class loader, not the caller's.
   */
  public static final Parcelable.ClassLoaderCreator<MultipleItemsListPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator()
  {
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
      return new MultipleItemsListPreference$SavedState(paramParcel,
          MultipleItemsListPreference$SavedState.class.getClassLoader());
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
      return new MultipleItemsListPreference$SavedState[paramInt];
    }

    @Override
    public final Object createFromParcel(Parcel paramParcel, ClassLoader paramClassLoader)
    {
      return new MultipleItemsListPreference$SavedState(paramParcel,
          MultipleItemsListPreference$SavedState.class.getClassLoader());
    }
  };

  public final CharSequence[] items;
  public final boolean allSelected;
  public final boolean[] checkedStates;
  public final boolean[] initialStates;
  public final long[] itemIds;

  @TargetApi(Build.VERSION_CODES.N)
  public MultipleItemsListPreference$SavedState(Parcel paramParcel, ClassLoader paramClassLoader)
  {
    super(paramParcel, paramClassLoader);
    // Only a stored 1 reads as true for the flag.
    allSelected = paramParcel.readInt() == 1;
    int itemCount = paramParcel.readInt();
    String[] itemStrings = new String[itemCount];
    // readStringArray needs an array of the stored length, so the count read just before sizes it;
    // the strings are then copied into a CharSequence array.
    paramParcel.readStringArray(itemStrings);
    CharSequence[] localItems;
    if (itemCount == 0)
    {
      localItems = new CharSequence[0];
    }
    else
    {
      localItems = new CharSequence[itemCount];
      System.arraycopy(itemStrings, 0, localItems, 0, itemCount);
    }
    items = localItems;
    // Each readInt here is the count written just before the matching array, so the reads must
    // stay in writeToParcel's order.
    checkedStates = new boolean[paramParcel.readInt()];
    paramParcel.readBooleanArray(checkedStates);
    initialStates = new boolean[paramParcel.readInt()];
    paramParcel.readBooleanArray(initialStates);
    itemIds = new long[paramParcel.readInt()];
    paramParcel.readLongArray(itemIds);
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeParcelable(getSuperState(), paramInt);
    paramParcel.writeInt(allSelected ? 1 : 0);

    if (items != null)
    {
      paramParcel.writeInt(items.length);
      String[] arrayOfString;
      // Labels become Strings through toString, which drops any styling; a null element would
      // throw NullPointerException here.
      if (items.length != 0)
      {
        int length = items.length;
        arrayOfString = new String[length];
        for (int j = 0; j < length; j++)
        {
          arrayOfString[j] = items[j].toString();
        }
      }
      else
      {
        arrayOfString = new String[0];
      }
      paramParcel.writeStringArray(arrayOfString);
    }
    else
    {
      paramParcel.writeInt(0);
      paramParcel.writeStringArray(new String[0]);
    }

    if (checkedStates != null)
    {
      paramParcel.writeInt(checkedStates.length);
      paramParcel.writeBooleanArray(checkedStates);
    }
    else
    {
      paramParcel.writeInt(0);
      paramParcel.writeBooleanArray(new boolean[0]);
    }

    if (initialStates != null)
    {
      paramParcel.writeInt(initialStates.length);
      paramParcel.writeBooleanArray(initialStates);
    }
    else
    {
      paramParcel.writeInt(0);
      paramParcel.writeBooleanArray(new boolean[0]);
    }

    if (itemIds != null)
    {
      paramParcel.writeInt(itemIds.length);
      paramParcel.writeLongArray(itemIds);
    }
    else
    {
      paramParcel.writeInt(0);
      paramParcel.writeLongArray(new long[0]);
    }
  }

}
