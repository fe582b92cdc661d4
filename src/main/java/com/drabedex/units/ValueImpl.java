package com.drabedex.units;

import android.os.Parcel;

import com.drabedex.utils.system.android.parcelable.ParcelSession;
import com.drabedex.utils.system.android.parcelable.SmartParcelable;

/**
 * Immutable number paired with its unit. quantity is the quantity that performs conversions, and
 * unit is the concrete unit the value is expressed in.
 */
public class ValueImpl<V extends Number, Q extends Quantity<V, Q>> implements Value<V, Q>, SmartParcelable {
    public static final ValueParcelableCreator<ValueImpl> CREATOR = new ValueParcelableCreator<ValueImpl>() {
        @Override
        public ValueImpl newInstance(Unit u, Object data) {
            return new ValueImpl(((Number) data), u);
        }

        @Override
        public ValueImpl[] newArray(int i) {
            return new ValueImpl[i];
        }
    };

    public final Quantity<V, Q> quantity;

    public final V value;

    public final Unit<V, Q> unit;

    public ValueImpl(Quantity<V, Q> quantity, V value, Unit<V, Q> unit) {
        this.quantity = quantity;
        this.value = value;
        this.unit = unit;
    }

    public ValueImpl(V value, Unit<V, Q> unit) {
        // The quantity is taken from the unit, so unit must not be null.
        this(unit.getQuantity(), value, unit);
    }

    /**
     * Returns a new object made by the quantity (a Length for a length, and so on) and leaves this
     * one unchanged.
     */
    @Override
    public Value<V, Q> convertTo(Unit<V, Q> to) {
        return quantity.create(convertToValue(to), to);
    }

    @Override
    public final V convertToValue(Unit<V, Q> to) {
        return quantity.convert(value, unit, to);
    }

    @Override
    public Quantity<V, Q> getQuantity() {
        return quantity;
    }

    @Override
    public Unit<V, Q> getUnit() {
        return unit;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public final boolean equals(Object o) {
        // The exact class must match, and value and unit are compared without conversion. The
        // same quantity expressed in two units is therefore not equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ValueImpl<?, ?> that = (ValueImpl<?, ?>) o;

        if (!value.equals(that.value)) return false;
        return unit.equals(that.unit);
    }

    @Override
    public final int hashCode() {
        int result = value.hashCode();
        result = 31 * result + unit.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return value + " " + unit.symbol;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        writeToParcel(dest, flags, new ParcelSession());
    }

    @Override
    public final void writeToParcel(final Parcel dest, int flags, ParcelSession parcelContext) {
        // Writes the unit symbol before the value, so reading must use the same order. The
        // quantity is not written; ValueParcelableCreator finds it again through the symbol.
        dest.writeString( unit.symbol );
        dest.writeValue(value);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

}
