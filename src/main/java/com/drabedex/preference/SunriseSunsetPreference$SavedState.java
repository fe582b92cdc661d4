/*
 * Saved view state made of one boolean, four doubles and six ints, stored after the parent state.
 * The parcel order is the boolean, then latitude, longitude, zenith and offset, then intValue1
 * through intValue6, and the constructor and writeToParcel must keep that order identical. The
 * boolean travels as an int, 1 for true and 0 for false. Both CREATOR methods build instances with
 * this class's own loader.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class SunriseSunsetPreference$SavedState extends AbsSavedState
{
  public static final Parcelable.ClassLoaderCreator<SunriseSunsetPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SunriseSunsetPreference$SavedState>() {

    @Override
    public SunriseSunsetPreference$SavedState createFromParcel(Parcel in, ClassLoader loader)
    {
      return new SunriseSunsetPreference$SavedState(in,SunriseSunsetPreference$SavedState.class.getClassLoader());
    }

    @Override
    public SunriseSunsetPreference$SavedState createFromParcel(Parcel in)
    {
      return new SunriseSunsetPreference$SavedState(in,SunriseSunsetPreference$SavedState.class.getClassLoader());
    }

    @Override
    public SunriseSunsetPreference$SavedState[] newArray(int size)
    {
      return new SunriseSunsetPreference$SavedState[size];
    }

  };

  public final boolean flag;
  public final double latitude;
  public final double longitude;
  public final double zenith;
  public final double offset;
  public final int intValue1;
  public final int intValue2;
  public final int intValue3;
  public final int intValue4;
  public final int intValue5;
  public final int intValue6;

  @TargetApi(24)
  public SunriseSunsetPreference$SavedState(Parcel in, ClassLoader loader)
  {
    super(in, loader);

    int flag = in.readInt();
    // Only 1 reads as true; any other int gives false.
    this.flag = flag == 1;

    // Parcel does not check types, so reading these in a different order than they were written
    // would silently yield wrong values.
    latitude  = in.readDouble();
    longitude = in.readDouble();
    zenith  = in.readDouble();
    offset = in.readDouble();

    intValue1  = in.readInt();
    intValue2  = in.readInt();
    intValue3  = in.readInt();
    intValue4  = in.readInt();
    intValue5  = in.readInt();
    intValue6  = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    super.writeToParcel(out, flags);

    out.writeInt(flag ? 1 : 0);

    out.writeDouble(latitude);
    out.writeDouble(longitude);
    out.writeDouble(zenith);
    out.writeDouble(offset);

    out.writeInt(intValue1);
    out.writeInt(intValue2);
    out.writeInt(intValue3);
    out.writeInt(intValue4);
    out.writeInt(intValue5);
    out.writeInt(intValue6);
  }

}
