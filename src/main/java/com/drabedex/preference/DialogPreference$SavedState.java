/*
 * Records whether a dialog was showing, plus a Bundle of its state, so both survive a
 * save-and-restore cycle through a Parcel. The super state goes first, then the flag as 1 or 0,
 * then the Bundle. The Parcel constructor reads them in that order.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class DialogPreference$SavedState extends AbsSavedState
{
  /**
   * Neither overload uses the caller's class loader; this class's own loader is passed instead.
   */
  public static final Parcelable.ClassLoaderCreator<DialogPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator()
  {
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
      return new DialogPreference$SavedState(paramParcel, DialogPreference$SavedState.class.getClassLoader());
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
      return new DialogPreference$SavedState[paramInt];
    }

    @Override
    public final Object createFromParcel(Parcel paramParcel, ClassLoader paramClassLoader)
    {
      return new DialogPreference$SavedState(paramParcel, DialogPreference$SavedState.class.getClassLoader());
    }
  };

  public final boolean dialogShown;
  public final Bundle dialogState;

  @TargetApi(Build.VERSION_CODES.N)
  public DialogPreference$SavedState(Parcel paramParcel, ClassLoader paramClassLoader)
  {
    super(paramParcel, paramClassLoader);
    dialogShown = paramParcel.readInt() == 1;
    // Passing this class's loader lets the Bundle's contents be unmarshalled with classes it can
    // reach; a null Bundle written by writeBundle reads back as null.
    dialogState = paramParcel.readBundle(DialogPreference$SavedState.class.getClassLoader());
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeParcelable(getSuperState(), paramInt);
    paramParcel.writeInt(dialogShown ? 1 : 0);
    paramParcel.writeBundle(dialogState);
  }

}
