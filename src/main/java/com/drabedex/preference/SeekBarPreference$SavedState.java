/*
 * Saved view state made of three ints and three booleans, written after the parent state. The
 * parcel order is progress, min, max, then the three flags, which differs from the field
 * declaration order but matches between reading and writing. Each boolean travels as an int, 1 for
 * true and 0 for false.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class SeekBarPreference$SavedState extends AbsSavedState
{
  public static final Parcelable.ClassLoaderCreator<SeekBarPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SeekBarPreference$SavedState>() {

    @Override
    public SeekBarPreference$SavedState createFromParcel(Parcel in, ClassLoader loader)
    {
      return new SeekBarPreference$SavedState(in,SeekBarPreference$SavedState.class.getClassLoader());
    }

    @Override
    public SeekBarPreference$SavedState createFromParcel(Parcel in)
    {
      return new SeekBarPreference$SavedState(in,SeekBarPreference$SavedState.class.getClassLoader());
    }

    @Override
    public SeekBarPreference$SavedState[] newArray(int size)
    {
      return new SeekBarPreference$SavedState[size];
    }

  };

  public final int max;
  public final int min;
  public final int progress;
  public final boolean flagOne;
  public final boolean flagTwo;
  public final boolean flagThree;

  @TargetApi(24)
  public SeekBarPreference$SavedState(Parcel in, ClassLoader loader)
  {
    super(in, loader);

    progress = in.readInt();
    min = in.readInt();
    max = in.readInt();

    // Only the value 1 reads as true; 0 or any other int gives false.
    int flag = in.readInt();
    flagOne = flag == 1;

    flag = in.readInt();
    flagTwo = flag == 1;

    flag = in.readInt();
    flagThree = flag == 1;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // super writes the parent state first, which the parcel constructor consumes through super(in,
    // loader) before reading the ints.
    super.writeToParcel(out, flags);

    out.writeInt(progress);
    out.writeInt(min);
    out.writeInt(max);

    out.writeInt(flagOne   ? 1 : 0);
    out.writeInt(flagTwo   ? 1 : 0);
    out.writeInt(flagThree ? 1 : 0);
  }

}
