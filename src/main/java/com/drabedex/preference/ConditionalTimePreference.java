/*
 * Extends TimePreferenceV2 with a time-range condition whose view state lives in the nested
 * SavedState: start and end hour and minute plus two flags, conditionMet and invertCondition.
 * onSaveInstanceState wraps the superclass state in a SavedState. onRestoreInstanceState unwraps
 * it and hands the inner state back to the superclass before anything else. The class also acts as
 * a View.OnClickListener.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.customview.view.AbsSavedState;

public final class ConditionalTimePreference extends TimePreferenceV2
  implements View.OnClickListener
{
  @Override
  public final void onClick(View paramView)
  {
    throw null;
  }

  @Override
  public final void onRestoreInstanceState(Parcelable paramParcelable)
  {
    // The check uses exact class equality, so a subclass of SavedState or any other Parcelable
    // skips unwrapping and goes to the superclass unchanged.
    if ((paramParcelable != null) && (paramParcelable.getClass().equals(SavedState.class)))
    {
      SavedState localSavedState = (SavedState)paramParcelable;
      // Superclass state is restored first from the wrapped inner state, because AbsSavedState
      // nests each level's state inside the next.
      super.onRestoreInstanceState(localSavedState.getSuperState());
      throw null;
    }

    super.onRestoreInstanceState(paramParcelable);
  }

  @Override
  public final Parcelable onSaveInstanceState() {
    Parcelable localParcelable = super.onSaveInstanceState();
    new SavedState(localParcelable);
    throw null;
  }

  @Override
  public void setEnabled(boolean paramBoolean) {
    throw null;
  }

  public void setOnConditionChangedListener(ConditionalTimePreference.OnConditionChangedListener paramOnConditionChangedListener)
  {
  }

  public void setTimeChecked(boolean paramBoolean)
  {
    throw null;
  }

  /**
   * Fields are public and mutable; the constructor taking a super state leaves them at 0 and
   * false, so the caller fills them before the state is parceled.
   */
  public static class SavedState extends androidx.customview.view.AbsSavedState
  {
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public boolean invertCondition;
    public boolean conditionMet;

    public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator()
    {
      @Override
      public final Object createFromParcel(Parcel paramAnonymousParcel)
      {
        return new SavedState(paramAnonymousParcel, ConditionalTimePreference.SavedState.class.getClassLoader());
      }

      @Override
      public final Object[] newArray(int paramAnonymousInt) {
        return new ConditionalTimePreference.SavedState[paramAnonymousInt];
      }

      @Override
      public final Object createFromParcel(Parcel paramAnonymousParcel, ClassLoader paramAnonymousClassLoader)
      {
        return new ConditionalTimePreference.SavedState(paramAnonymousParcel, ConditionalTimePreference.SavedState.class.getClassLoader());
      }
    };

    @TargetApi(24)
    public SavedState(Parcel paramParcel, ClassLoader paramClassLoader)
    {
      super(paramParcel, paramClassLoader);
      // Reads in the same order writeToParcel writes: the two flags, each stored as 1 or 0, then
      // start hour, start minute, end hour and end minute. Only 1 counts as true, so a stored 2
      // would read as false.
      this.conditionMet = paramParcel.readInt() == 1;
      this.invertCondition = paramParcel.readInt() == 1;
      this.startHour = paramParcel.readInt();
      this.startMinute = paramParcel.readInt();
      this.endHour = paramParcel.readInt();
      this.endMinute = paramParcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel paramParcel, int paramInt)
    {
      paramParcel.writeParcelable(getSuperState(), paramInt);
      paramParcel.writeInt(this.conditionMet ? 1 : 0);
      paramParcel.writeInt(this.invertCondition ? 1 : 0);
      paramParcel.writeInt(this.startHour);
      paramParcel.writeInt(this.startMinute);
      paramParcel.writeInt(this.endHour);
      paramParcel.writeInt(this.endMinute);
    }

    public SavedState(Parcelable paramParcelable)
    {
      // Wraps the state returned by the superclass; AbsSavedState rejects a null super state with
      // an exception.
      super(paramParcelable);
    }
  }

  public static abstract interface OnConditionChangedListener
  {
  }
}
