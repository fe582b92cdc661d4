/*
 * Saves and restores whether a dialog is showing, together with the dialog's own Bundle, written
 * after the parent view state. writeToParcel and the constructor keep the same order: the flag as
 * an int, then the bundle. Every creator path builds the state with this class's class loader.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class DialogPreference$SavedState extends AbsSavedState {
    public static final Parcelable.ClassLoaderCreator<DialogPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new DialogPreference$SavedState(parcel, DialogPreference$SavedState.class.getClassLoader());
        }

        @Override
        public final Object[] newArray(int i) {
            return new DialogPreference$SavedState[i];
        }

        @Override
        public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new DialogPreference$SavedState(parcel, DialogPreference$SavedState.class.getClassLoader());
        }
    };
    public final boolean dialogShowing;
    public final Bundle dialogState;

    @TargetApi(24)
    public DialogPreference$SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        boolean z = true;
        // Only an exact 1 counts as showing, matching the 1 or 0 that writeToParcel emits.
        if (parcel.readInt() != 1) {
            z = false;
        }
        this.dialogShowing = z;
        this.dialogState = parcel.readBundle(DialogPreference$SavedState.class.getClassLoader());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.dialogShowing ? 1 : 0);
        // Must stay after the flag so that reads see the fields in the order they were written.
        parcel.writeBundle(this.dialogState);
    }
}
