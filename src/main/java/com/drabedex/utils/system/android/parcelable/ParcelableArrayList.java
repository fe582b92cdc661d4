/*
 * An ArrayList that parcels itself with ParcelUtils.writeCollection. Its CREATOR reads the same
 * layout back with readCollection and copies the elements into a new ParcelableArrayList. Being a
 * SmartParcelable, it can be a field of another parceled object and share that object's session.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collection;

public class ParcelableArrayList<E> extends ArrayList<E> implements ParcelableCollection<E>
{

  public ParcelableArrayList()
  {
  }
  public ParcelableArrayList(Collection<E> list)
  {
    super(list);
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final void writeToParcel(final Parcel out, final int flags)
  {
    // Passes a null session, which writeCollection forwards unchanged to each SmartParcelable
    // element.
    ParcelUtils.writeCollection(out, this, null);
  }

  @Override
  public final void writeToParcel(final Parcel out, final int flags, final ParcelSession context)
  {
    ParcelUtils.writeCollection(out, this, context);
  }

  public static final SmartParcelableCreator<ParcelableArrayList> CREATOR = new SmartParcelableCreator<ParcelableArrayList>()
  {
    @Override
    public ParcelableArrayList[] newArray(final int size)
    {
      return new ParcelableArrayList[size];
    }

    @Override
    public ParcelableArrayList createFromParcel(final Parcel in, final ParcelSession context)
    {
      return readList(in, context);
    }

    @Override
    public ParcelableArrayList createFromParcel(final Parcel in, final ClassLoader loader)
    {
      // Builds a session around the given class loader, which readCollection uses to load the
      // element class.
      return readList(in, new ParcelSession(loader));
    }

    // Any failure, including a class that cannot be loaded, is printed and rethrown as
    // ParcelableException.
    public ParcelableArrayList readList(final Parcel in, final ParcelSession context)
    {
      try {
        final ArrayList collection = ParcelUtils.readCollection(in, context);
        return new ParcelableArrayList(collection);
      }
      catch (Exception e) {
        e.printStackTrace();
        throw new ParcelableException("Can't read list", e);
      }
    }

    @Override
    public ParcelableArrayList createFromParcel(final Parcel in)
    {
      return readList(in, new ParcelSession());
    }
  };
}
