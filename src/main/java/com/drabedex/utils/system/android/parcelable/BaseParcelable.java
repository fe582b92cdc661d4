package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;


public class BaseParcelable implements SmartParcelable
{
  /**
   * Fields are selected by ParcelField, the same annotation writeToParcel passes to
   * ParcelUtils.writeFields.
   */
  public static final SmartParcelableCreatorImpl CREATOR = new SmartParcelableCreatorImpl(ParcelField.class);

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * True when the class has a CREATOR of its own that knows the class, so the parcel carries no
   * class name.
   */
  public boolean isPendingFragment()
  {
    try {
      Object creator = getClass().getField("CREATOR").get(null);
      return creator instanceof SmartParcelableCreatorImpl && ((SmartParcelableCreatorImpl) creator).objectClass != null;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    // A null context makes writeFields start a fresh back-reference table.
    writeToParcel(out, flags, null);
  }

  @Override
  public void writeToParcel(Parcel out, int flags, ParcelSession context)
  {
    // Classes with their own CREATOR skip the leading class name, so their parcel starts directly
    // with the field data.
    if (!isPendingFragment()) {
      out.writeString(getClass().getName());
    }
    ParcelUtils.writeFields(this, out, context, ParcelField.class);
  }
}
