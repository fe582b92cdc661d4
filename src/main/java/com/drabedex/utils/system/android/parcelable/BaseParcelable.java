package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import com.drabedex.android.app.BaseFragmentChanger;

import parcel.BaseParcelableCreator;
import parcel.ForeignCollectionField2;
import parcel.ParcelContext;

public class BaseParcelable implements SmartParcelable
{
  /**
   * Fields are selected by ForeignCollectionField2, the same annotation writeToParcel passes to
   * ParcelUtils.writeFields.
   */
  public static final BaseParcelableCreator CREATOR = new BaseParcelableCreator(null, ForeignCollectionField2.class);

  @Override
  public int describeContents()
  {
    return 0;
  }

  public boolean isPendingFragment()
  {
    return this instanceof BaseFragmentChanger.PendingFragment;
  }

  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    // A null context makes writeFields start a fresh back-reference table.
    writeToParcel(out, flags, null);
  }

  @Override
  public void writeToParcel(Parcel out, int flags, ParcelContext context)
  {
    // Pending fragments skip the leading class name, so their parcel starts directly with the
    // field data.
    if (!isPendingFragment()) {
      out.writeString(getClass().getName());
    }
    ParcelUtils.writeFields(this, out, context, ForeignCollectionField2.class);
  }
}
