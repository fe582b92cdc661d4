/*
 * Rebuilds parcelled values: it reads a unit symbol and then the raw value, resolves the symbol
 * against all quantities and lets a subclass build the instance.
 */
package com.drabedex.units;

import android.os.Parcel;

import com.drabedex.utils.system.android.parcelable.ParcelSession;
import com.drabedex.utils.system.android.parcelable.SmartParcelable;
import com.drabedex.utils.system.android.parcelable.SmartParcelableCreator;

public abstract class ValueParcelableCreator<T extends SmartParcelable> implements SmartParcelableCreator<T>
{
  @Override
  public T createFromParcel(Parcel parcel)
  {
    return createFromParcel(parcel, new ParcelSession());
  }

  @Override
  public T createFromParcel(Parcel parcel, ParcelSession session)
  {
    // The read order must match the write order: symbol first, then value.
    String unitStr = parcel.readString();
    Object value = parcel.readValue(session.getClassLoader());
    Unit unit = BaseQuantity.getUnitBySymbolFromAll(unitStr);

    T instance = newInstance(unit, value);
    return instance;
  }

  @Override
  public T createFromParcel(Parcel parcel, ClassLoader classLoader)
  {
    return createFromParcel(parcel, new ParcelSession(classLoader));
  }

  /**
   * Receives the resolved unit and the value as read, untyped.
   */
  public abstract T newInstance(Unit unit, Object value);
}
