/*
 * Saves a list preference's selected value and three CharSequence arrays: entries, entry values
 * and entry labels. Each array is written as a count followed by a String array produced by
 * toStringArray. The Parcel constructor reads the count, sizes a String array, fills it and copies
 * it into a CharSequence array. Both sides follow the same order: super state, value, entries,
 * entryValues, entryLabels.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class ListPreference$SavedState extends AbsSavedState
{
  /**
   * The class loader argument is ignored; both overloads use this class's own loader.
   */
  public static final Parcelable.ClassLoaderCreator<ListPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator()
  {
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
      return new ListPreference$SavedState(paramParcel, ListPreference$SavedState.class.getClassLoader());
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
      return new ListPreference$SavedState[paramInt];
    }

    @Override
    public final Object createFromParcel(Parcel paramParcel, ClassLoader paramClassLoader)
    {
      return new ListPreference$SavedState(paramParcel, ListPreference$SavedState.class.getClassLoader());
    }
  };

  public final CharSequence[] entries;
  public final CharSequence[] entryValues;
  public final CharSequence[] entryLabels;
  public final String value;

  @TargetApi(Build.VERSION_CODES.N)
  public ListPreference$SavedState(Parcel paramParcel, ClassLoader paramClassLoader)
  {
    super(paramParcel, paramClassLoader);
    value = paramParcel.readString();

    // readStringArray fills a preallocated array whose length must equal the stored one, so the
    // count written first is what sizes it; for example, a stored count of 3 allocates String[3].
    int entriesCount = paramParcel.readInt();
    String[] entriesStrings = new String[entriesCount];
    paramParcel.readStringArray(entriesStrings);
    CharSequence[] localEntries;
    // A count of 0 gives an empty array, so all three restored fields are non-null even when null
    // arrays were saved.
    if (entriesCount == 0)
    {
      localEntries = new CharSequence[0];
    }
    else
    {
      localEntries = new CharSequence[entriesCount];
      System.arraycopy(entriesStrings, 0, localEntries, 0, entriesCount);
    }
    entries = localEntries;

    int entryValuesCount = paramParcel.readInt();
    String[] entryValuesStrings = new String[entryValuesCount];
    paramParcel.readStringArray(entryValuesStrings);
    CharSequence[] localEntryValues;
    if (entryValuesCount == 0)
    {
      localEntryValues = new CharSequence[0];
    }
    else
    {
      localEntryValues = new CharSequence[entryValuesCount];
      System.arraycopy(entryValuesStrings, 0, localEntryValues, 0, entryValuesCount);
    }
    entryValues = localEntryValues;

    int entryLabelsCount = paramParcel.readInt();
    String[] entryLabelsStrings = new String[entryLabelsCount];
    paramParcel.readStringArray(entryLabelsStrings);
    CharSequence[] localEntryLabels;
    if (entryLabelsCount == 0)
    {
      localEntryLabels = new CharSequence[0];
    }
    else
    {
      localEntryLabels = new CharSequence[entryLabelsCount];
      System.arraycopy(entryLabelsStrings, 0, localEntryLabels, 0, entryLabelsCount);
    }
    entryLabels = localEntryLabels;
  }

  /**
   * Converts each element with toString, so a styled CharSequence keeps only its text. Null or
   * empty input returns an empty array, while a null element inside the array throws
   * NullPointerException.
   */
  public static String[] toStringArray(CharSequence[] paramArrayOfCharSequence) {
    int i = 0;
    if ((paramArrayOfCharSequence != null) && (paramArrayOfCharSequence.length != 0))
    {
      int k = paramArrayOfCharSequence.length;
      String[] arrayOfString = new String[k];
      for (; i < k; i++)
      {
        arrayOfString[i] = paramArrayOfCharSequence[i].toString();
      }
      return arrayOfString;
    }
    return new String[0];
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeParcelable(getSuperState(), paramInt);
    paramParcel.writeString(value);

    // The count mirrors toStringArray: null or empty writes 0, otherwise the length. For example,
    // entries {"a", "b"} writes 2 followed by the two strings.
    paramParcel.writeInt((entries != null) && (entries.length != 0) ? entries.length : 0);
    paramParcel.writeStringArray(toStringArray(entries));
    paramParcel.writeInt((entryValues != null) && (entryValues.length != 0) ? entryValues.length : 0);
    paramParcel.writeStringArray(toStringArray(entryValues));
    paramParcel.writeInt((entryLabels != null) && (entryLabels.length != 0) ? entryLabels.length : 0);
    paramParcel.writeStringArray(toStringArray(entryLabels));
  }

}
