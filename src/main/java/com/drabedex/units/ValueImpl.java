package com.drabedex.units;

import android.os.Parcel;

import com.drabedex.utils.system.android.parcelable.SmartParcelable;

import parcel.ParcelContext;

import app.units.SmartParcelableCreator;
import app.units.Unit;
import app.units.UnitSelector;
import app.units.UnitType;

/**
 * Immutable number paired with its unit. unit is the unit type that performs conversions, and
 * unitSet is the concrete unit the value is expressed in.
 */
public class ValueImpl<V extends Number, Q extends UnitType<V, Q>> implements UnitSelector<V, Q>, SmartParcelable {
    public static final SmartParcelableCreator<ValueImpl> CREATOR = new SmartParcelableCreator<ValueImpl>() {
        @Override
        public ValueImpl create(Unit u, Object data) {
            return new ValueImpl(((Number) data), u);
        }

        @Override
        public ValueImpl[] newArray(int i) {
            return new ValueImpl[0];
        }
    };

    public final UnitType<V, Q> unit;

    public final V value;

    public final Unit<V, Q> unitSet;

    public ValueImpl(UnitType<V, Q> unit, V value, Unit<V, Q> unitSet) {
        this.unit = unit;
        this.value = value;
        this.unitSet = unitSet;
    }

    public ValueImpl(V value, Unit<V, Q> unitSet) {
        // The unit type is taken from unitSet.system, so unitSet must not be null.
        this(unitSet.system, value, unitSet);
    }

    /**
     * Returns a new object and leaves this one unchanged. Subclasses that don't override this get
     * a plain ValueImpl back.
     */
    public ValueImpl<V, Q> convert(Unit<V, Q> to) {
        V v = unit.convert(value, unitSet, to);
        return new ValueImpl<>(unit, v, to);
    }

    public final V getValueIn(Unit<V, Q> unit2) {
        return unit.convert(value, unitSet, unit2);
    }

    @Override
    public UnitSelector<V, Q> chainUnit(Unit<V, Q> unit) {
        return convert(unit);
    }

    @Override
    public final boolean equals(Object o) {
        // The exact class must match, and value and unitSet are compared without conversion. The
        // same quantity expressed in two units is therefore not equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ValueImpl<?, ?> that = (ValueImpl<?, ?>) o;

        if (!value.equals(that.value)) return false;
        return unitSet.equals(that.unitSet);
    }

    @Override
    public final int hashCode() {
        int result = value.hashCode();
        result = 31 * result + unitSet.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return value + " " + unitSet.symbol;
    }

    @Override
    public final void writeToParcel(final Parcel dest, int flags, ParcelContext parcelContext) {
        // Writes the unit symbol before the value, so reading must use the same order. The unit
        // type is not written.
        dest.writeString( unitSet.symbol );
        dest.writeValue(value);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

}
