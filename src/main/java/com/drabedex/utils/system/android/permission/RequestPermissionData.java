/*
 * Carries a permission name and a request code through a Parcel, writing and reading the two
 * fields in a fixed order through CREATOR and writeToParcel.
 */
package com.drabedex.utils.system.android.permission;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestPermissionData implements Parcelable {
  public int requestCode;
  public String permission;

  public static final Creator<RequestPermissionData> CREATOR = new Creator<RequestPermissionData>() {
    @Override
    public RequestPermissionData createFromParcel(Parcel in) {
      RequestPermissionData s = new RequestPermissionData();
      // The read order must match writeToParcel, with the string first and then the int; if either
      // side changes alone, the fields are read misaligned.
      s.permission = in.readString();
      s.requestCode = in.readInt();
      return s;
    }

    @Override
    public RequestPermissionData[] newArray(int size) {
      return new RequestPermissionData[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(permission);
    dest.writeInt(requestCode);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
