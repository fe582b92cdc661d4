/*
 * Saved view state holding one checked flag after the parent state. It is written as an int, 1 for
 * true and 0 for false, and read back from the same position by the parcel constructor. Both
 * CREATOR methods ignore any passed loader and build with this class's own loader.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class TogglePreference$SavedState extends AbsSavedState {

  public static final Parcelable.ClassLoaderCreator<TogglePreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator<TogglePreference$SavedState>()
  {

    @Override
    public TogglePreference$SavedState createFromParcel(Parcel in, ClassLoader loader)
    {
      return new TogglePreference$SavedState(in, TogglePreference$SavedState.class.getClassLoader());
    }

    @Override
    public TogglePreference$SavedState createFromParcel(Parcel in)
    {
      return new TogglePreference$SavedState(in, TogglePreference$SavedState.class.getClassLoader());
    }

    @Override
    public TogglePreference$SavedState[] newArray(int size)
    {
      return new TogglePreference$SavedState[size];
    }
  };

  public final boolean checked;

  @TargetApi(24)
  public TogglePreference$SavedState(Parcel in, ClassLoader loader)
  {
    super(in, loader);

    int flag = in.readInt();
    // Only 1 reads as true; any other int gives false.
    checked = flag == 1;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);

    out.writeInt(checked ? 1 : 0);
  }
}
