/*
 * Saves two strings, the current text and a default text, through a Parcel after the wrapped super
 * state. Reading follows the writing order, text then default, so swapping the order on one side
 * alone swaps the values on restore.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class EditTextPreference$SavedState extends AbsSavedState
{
  /**
   * Both createFromParcel overloads build the state with this class's own loader rather than the
   * one supplied.
   */
  public static final Parcelable.ClassLoaderCreator<EditTextPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator()
  {
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
      return new EditTextPreference$SavedState(paramParcel, EditTextPreference$SavedState.class.getClassLoader());
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
      return new EditTextPreference$SavedState[paramInt];
    }

    @Override
    public final Object createFromParcel(Parcel paramParcel, ClassLoader paramClassLoader)
    {
      return new EditTextPreference$SavedState(paramParcel, EditTextPreference$SavedState.class.getClassLoader());
    }
  };

  public final String text;
  public final String defaultText;

  @TargetApi(Build.VERSION_CODES.N)
  public EditTextPreference$SavedState(Parcel paramParcel, ClassLoader paramClassLoader)
  {
    super(paramParcel, paramClassLoader);
    // writeString keeps null distinct from empty, so a null text restores as null.
    text = paramParcel.readString();
    defaultText = paramParcel.readString();
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeParcelable(getSuperState(), paramInt);
    paramParcel.writeString(text);
    paramParcel.writeString(defaultText);
  }

}
