package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import androidx.datastore.preferences.protobuf.l1_2;

import java.util.ArrayList;
import java.util.Collection;

import parcel.ParcelContext;
import parcel.ParcelableCreator;

/**
 * An ArrayList that parcels its elements through ParcelUtils, so SmartParcelable elements share
 * the caller's back-reference context.
 */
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
    // Flags are ignored. With no context, each SmartParcelable element starts its own
    // back-reference table.
    ParcelUtils.writeCollection(out, this, null);
  }

  @Override
  public final void writeToParcel(final Parcel out, final int flags, final ParcelContext context)
  {
    ParcelUtils.writeCollection(out, this, context);
  }

  public static final ParcelableCreator<ParcelableArrayList> CREATOR = new ParcelableCreator<ParcelableArrayList>()
  {
    @Override
    public ParcelableArrayList[] newArray(final int size)
    {
      return new ParcelableArrayList[size];
    }

    @Override
    public SmartParcelable readFromParcel(final Parcel in, final ParcelContext context)
    {
      return readList(in, context);
    }

    @Override
    public ParcelableArrayList createFromParcel(final Parcel in, final ClassLoader loader)
    {
      // The context built from this loader is the one readCollection uses to load the element
      // class.
      return readList(in, new ParcelContext(loader));
    }

    public ParcelableArrayList readList(final Parcel in, final ParcelContext context)
    {
      // Any failure while reading is printed and rethrown unchecked, because the creator methods
      // declare no checked exceptions.
      try {
        final ArrayList collection = ParcelUtils.readCollection(in, context);
        return new ParcelableArrayList(collection);
      }
      catch (Exception e) {
        e.printStackTrace();
        throw new l1_2(e);
      }
    }

    @Override
    public ParcelableArrayList createFromParcel(final Parcel in)
    {
      return readList(in, new ParcelContext());
    }
  };
}
