/*
 * Saved view state holding one checked flag on top of the parent state. writeToParcel stores it as
 * an int after the parent state, 1 for true and 0 for false, and the parcel constructor reads it
 * back from the same position. Both CREATOR methods ignore any passed loader and use this class's
 * own loader.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class SwitchPreference$SavedState extends AbsSavedState {

  public static final Parcelable.ClassLoaderCreator<SwitchPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SwitchPreference$SavedState>()
  {

    @Override
    public SwitchPreference$SavedState createFromParcel(Parcel in, ClassLoader loader)
    {
      return new SwitchPreference$SavedState(in, SwitchPreference$SavedState.class.getClassLoader());
    }

    @Override
    public SwitchPreference$SavedState createFromParcel(Parcel in)
    {
      return new SwitchPreference$SavedState(in, SwitchPreference$SavedState.class.getClassLoader());
    }

    @Override
    public SwitchPreference$SavedState[] newArray(int size)
    {
      return new SwitchPreference$SavedState[size];
    }
  };

  public final boolean checked;

  @TargetApi(24)
  public SwitchPreference$SavedState(Parcel in, ClassLoader loader)
  {
    super(in, loader);

    // Only 1 reads as true; any other int gives false.
    checked = in.readInt() == 1;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);

    out.writeInt(checked ? 1 : 0);
  }
}
