/*
 * Saves a ringtone picker's chosen URI and title, plus its default and silent URIs, as four
 * strings after the parent view state. The constructor must read them in the writer's order,
 * chosen URI, title, default, silent, since parcel strings carry no names. Null strings round-trip
 * as null.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class RingtonePreference$SavedState extends AbsSavedState {
    public static final Parcelable.ClassLoaderCreator<RingtonePreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new RingtonePreference$SavedState(parcel, RingtonePreference$SavedState.class.getClassLoader());
        }

        @Override
        public final Object[] newArray(int i) {
            return new RingtonePreference$SavedState[i];
        }

        @Override
        public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new RingtonePreference$SavedState(parcel, RingtonePreference$SavedState.class.getClassLoader());
        }
    };
    public final String defaultUri;
    public final String ringtoneTitle;
    public final String ringtoneUri;
    public final String silentUri;

    @TargetApi(24)
    public RingtonePreference$SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.ringtoneUri = parcel.readString();
        this.ringtoneTitle = parcel.readString();
        this.defaultUri = parcel.readString();
        this.silentUri = parcel.readString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // This order must match the constructor's reads; swapping two lines would restore each
        // value into the other's field.
        parcel.writeString(this.ringtoneUri);
        parcel.writeString(this.ringtoneTitle);
        parcel.writeString(this.defaultUri);
        parcel.writeString(this.silentUri);
    }
}
