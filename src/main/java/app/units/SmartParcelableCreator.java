/*
 * Rebuilds parcelled values by reading a unit symbol and then a value, in that order. It looks the
 * symbol up in the global unit map and hands both to the subclass's create method.
 */
package app.units;

import android.os.Parcel;

import com.drabedex.utils.system.android.parcelable.SmartParcelable;

import app.parcel.ParcelContext;
import app.parcel.ParcelableCreator;

public abstract class SmartParcelableCreator<T extends SmartParcelable> implements ParcelableCreator
{
   @Override
   public final T readFromParcel(Parcel parcel, ParcelContext context)
   {
      String symbol = parcel.readString();
      // Objects inside the value are loaded with the class loader from the context, if one was
      // given.
      Object value = parcel.readValue(context.classLoader);

      // Symbols are global across all systems, so an unknown symbol gives a null unit. A symbol
      // registered by two systems gives the unit that was registered last.
      return create(UnitSystem.globalUnitsBySymbol.get(symbol), value);
   }

   public abstract T create(Unit unit, Object value);

   @Override
   public final Object createFromParcel(Parcel in) {
      return this.readFromParcel(in, new ParcelContext());
   }

   @Override
   public final Object createFromParcel(Parcel in, ClassLoader classLoader) {
      return this.readFromParcel(in, new ParcelContext(classLoader));
   }
}
