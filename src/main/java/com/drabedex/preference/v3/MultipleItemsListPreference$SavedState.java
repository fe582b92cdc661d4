/*
 * Parcels a list dialog's state: the multi-select flag, the entry labels, the current and initial
 * selections as boolean arrays, and the item ids. Each array is written as a count followed by the
 * array itself. A null array is written as count 0 with an empty array, so it is restored as an
 * empty array rather than null. The constructor reads in exactly the writer's order, presizing
 * each array from its count.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class MultipleItemsListPreference$SavedState extends AbsSavedState {
    public static final Parcelable.ClassLoaderCreator<MultipleItemsListPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new MultipleItemsListPreference$SavedState(parcel, MultipleItemsListPreference$SavedState.class.getClassLoader());
        }

        @Override
        public final Object[] newArray(int i) {
            return new MultipleItemsListPreference$SavedState[i];
        }

        @Override
        public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new MultipleItemsListPreference$SavedState(parcel, MultipleItemsListPreference$SavedState.class.getClassLoader());
        }
    };
    public final boolean[] initialSelection;
    public final long[] itemIds;
    public final boolean multiSelect;
    public final CharSequence[] entries;

    public final boolean[] selectedItems;

    @TargetApi(24)
    public MultipleItemsListPreference$SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Only 1 restores multi-select, matching the 1 or 0 written below.
        this.multiSelect = parcel.readInt() == 1;
        int readInt = parcel.readInt();
        String[] strArr = new String[readInt];
        parcel.readStringArray(strArr);
        this.entries = new CharSequence[readInt];
        System.arraycopy(strArr, 0, this.entries, 0, readInt);
        // readBooleanArray and readLongArray, like readStringArray, fill a presized array and
        // require the stored length to equal its size, so each count must precede its array.
        this.selectedItems = new boolean[parcel.readInt()];
        parcel.readBooleanArray(this.selectedItems);
        this.initialSelection = new boolean[parcel.readInt()];
        parcel.readBooleanArray(this.initialSelection);
        this.itemIds = new long[parcel.readInt()];
        parcel.readLongArray(this.itemIds);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        int i2 = 0;
        parcel.writeInt(this.multiSelect ? 1 : 0);
        // Stays empty when entries is empty, so a zero count is still followed by a zero-length
        // array.
        String[] strArr = new String[0];
        if (this.entries != null) {
            parcel.writeInt(this.entries.length);
            if (this.entries.length != 0) {
                String[] strArr2 = new String[this.entries.length];
                while (i2 < strArr2.length) {
                    // Each label is stored as its toString, so only its characters survive.
                    strArr2[i2] = this.entries[i2].toString();
                    ++i2;
                }
                strArr = strArr2;
            }
            parcel.writeStringArray(strArr);
        } else {
            parcel.writeInt(0);
            parcel.writeStringArray(new String[0]);
        }
        // A null selection becomes count 0 and an empty array, which is read back as a zero-length
        // array.
        if (this.selectedItems != null) {
            parcel.writeInt(this.selectedItems.length);
            parcel.writeBooleanArray(this.selectedItems);
        } else {
            parcel.writeInt(0);
            parcel.writeBooleanArray(new boolean[0]);
        }
        if (this.initialSelection != null) {
            parcel.writeInt(this.initialSelection.length);
            parcel.writeBooleanArray(this.initialSelection);
        } else {
            parcel.writeInt(0);
            parcel.writeBooleanArray(new boolean[0]);
        }
        if (this.itemIds != null) {
            parcel.writeInt(this.itemIds.length);
            parcel.writeLongArray(this.itemIds);
        } else {
            parcel.writeInt(0);
            parcel.writeLongArray(new long[0]);
        }
    }
}
