/*
 * Holds saved view state as four strings, key, title, summary and value, on top of the parent
 * state. The parcel constructor reads them in exactly the order writeToParcel writes them, so the
 * two sequences must change together. Both CREATOR factory methods ignore any passed loader and
 * use this class's own loader.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class RingtonePreference$SavedState extends AbsSavedState
{
  public static final Parcelable.ClassLoaderCreator<RingtonePreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator<RingtonePreference$SavedState>() {

    @Override
    public RingtonePreference$SavedState createFromParcel(Parcel in, ClassLoader loader) {
      return new RingtonePreference$SavedState(in,RingtonePreference$SavedState.class.getClassLoader());
    }

    @Override
    public RingtonePreference$SavedState createFromParcel(Parcel in) {
      return new RingtonePreference$SavedState(in,RingtonePreference$SavedState.class.getClassLoader());
    }

    @Override
    public RingtonePreference$SavedState[] newArray(int size) {
      return new RingtonePreference$SavedState[size];
    }

  };

  public final String key;
  public final String title;
  public final String summary;
  public final String value;

  @TargetApi(24)
  public RingtonePreference$SavedState(Parcel in, ClassLoader loader)
  {
    super(in, loader);
    // The parent state is read first by super, so the strings start right after it; a null string
    // written by writeString reads back as null.
    key = in.readString();
    title = in.readString();
    summary = in.readString();
    value = in.readString();
  }

  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    super.writeToParcel(out, flags);
    out.writeString(key);
    out.writeString(title);
    out.writeString(summary);
    out.writeString(value);
  }
}
