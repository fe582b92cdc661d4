/*
 * Parcels a list preference's selected value together with its entries, entry values and
 * summaries. Each CharSequence array is turned into Strings and written as a count followed by the
 * array. Null and empty arrays both go out as count 0 with an empty array, so both come back as
 * empty arrays. The constructor reads the fields back in the same order the writer emits them.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class ListPreference$SavedState extends AbsSavedState {
    public static final Parcelable.ClassLoaderCreator<ListPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ListPreference$SavedState(parcel, ListPreference$SavedState.class.getClassLoader());
        }

        @Override
        public final Object[] newArray(int i) {
            return new ListPreference$SavedState[i];
        }

        @Override
        public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ListPreference$SavedState(parcel, ListPreference$SavedState.class.getClassLoader());
        }
    };
    public final CharSequence[] entries;
    public final CharSequence[] entryValues;
    public final CharSequence[] summaries;
    public final String value;

    /**
     * Returns a new empty array for null or empty input; otherwise each element becomes its
     * toString, so a styled entry keeps only its characters.
     */
    public static String[] toStringArray(CharSequence[] charSequenceArr) {
        if (charSequenceArr == null || charSequenceArr.length == 0) {
            return new String[0];
        }
        String[] strArr = new String[charSequenceArr.length];
        for (int i = 0; i < strArr.length; i++) {
            strArr[i] = charSequenceArr[i].toString();
        }
        return strArr;
    }

    @TargetApi(24)
    public ListPreference$SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.value = parcel.readString();
        int readInt = parcel.readInt();
        // readStringArray fills a presized array and requires the parcel's own length prefix to
        // equal that size, which is why the writer puts the count first.
        String[] strArr = new String[readInt];
        parcel.readStringArray(strArr);
        this.entries = new CharSequence[readInt];
        System.arraycopy(strArr, 0, this.entries, 0, readInt);
        int readInt2 = parcel.readInt();
        String[] strArr2 = new String[readInt2];
        parcel.readStringArray(strArr2);
        this.entryValues = new CharSequence[readInt2];
        System.arraycopy(strArr2, 0, this.entryValues, 0, readInt2);
        int readInt3 = parcel.readInt();
        String[] strArr3 = new String[readInt3];
        parcel.readStringArray(strArr3);
        this.summaries = new CharSequence[readInt3];
        System.arraycopy(strArr3, 0, this.summaries, 0, readInt3);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.value);
        // The count must equal the length of the array written next, or the reader's
        // readStringArray rejects it; toStringArray returns an empty array exactly when this
        // expression yields 0.
        parcel.writeInt(this.entries != null && this.entries.length != 0 ? this.entries.length : 0);
        parcel.writeStringArray(ListPreference$SavedState.toStringArray(this.entries));
        parcel.writeInt(this.entryValues != null && this.entryValues.length != 0 ? this.entryValues.length : 0);
        parcel.writeStringArray(ListPreference$SavedState.toStringArray(this.entryValues));
        parcel.writeInt(this.summaries != null && this.summaries.length != 0 ? this.summaries.length : 0);
        parcel.writeStringArray(ListPreference$SavedState.toStringArray(this.summaries));
    }
}
