/*
 * Time-of-day preference row that keeps an hour and minute and shows them as its summary, in 12-
 * or 24-hour style per the device setting. On save it records the time and, when a material time
 * picker exists, the picker's time and whether it was showing, then dismisses the picker; on
 * restore it reapplies the time and, if the picker was showing, builds and shows a new one. The
 * picker's input mode is read from shared preferences under the key plus an input-mode suffix.
 * ConditionalTimePreference instances skip this custom state.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;

import com.drabedex.preference.v2.PreferenceUtils;

public class TimePreferenceV2 extends Preference
{
  public int hour;
  public int minutes;
  public MaterialTimePicker timePickerDialog;
  public int timePickerDialogTheme;

  protected TimePreferenceV2()
  {
    super(null, null);
  }

  /**
   * Recomputes the summary from hour and minutes; every time setter calls it, so the summary
   * follows those fields.
   */
  public final void updateSummary()
  {
    setSummary(PreferenceUtils.formatTime(hour, minutes, DateFormat.is24HourFormat(getContext())));
  }

  @Override
  public void onRestoreInstanceState(Parcelable state)
  {
    // The exact-class test means only a SavedState built by this class is unpacked; anything else,
    // including null, goes straight to the parent.
    if (state == null || !state.getClass().equals(SavedState.class))
    {
      super.onRestoreInstanceState(state);
      return;
    }

    SavedState myState = (SavedState) state;
    super.onRestoreInstanceState(myState.getSuperState());

    this.hour = myState.hour;
    this.minutes = myState.minute;
    updateSummary();

    if (myState.showsDialog)
    {
      // The picker starts from its own saved time, which can differ from the committed hour and
      // minutes.
      int hour = myState.dialogHour;
      int minutes = myState.dialogMinute;
      int inputMode = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(getInputModePreferenceKey(), 0);

      MaterialTimePicker.Builder optionsBuilder = new MaterialTimePicker.Builder();
      // MaterialTimePicker uses 1 for the 24-hour clock and 0 for the 12-hour clock.
      optionsBuilder.setTimeFormat(DateFormat.is24HourFormat(getContext()) ? 1 : 0);
      optionsBuilder.setHour(hour);
      optionsBuilder.setMinute(minutes);
      optionsBuilder.setTitleText(getTitle());
      optionsBuilder.setTheme(timePickerDialogTheme);
      optionsBuilder.setInputMode(inputMode);

      timePickerDialog = optionsBuilder.build();
      timePickerDialog.addOnPositiveButtonClickListener(new TimePreferenceClickListener(this));
      // The view's context must be a FragmentActivity for this cast to succeed.
      timePickerDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "TIMEPICKER_TAG");
    }
  }

  @Override
  public Parcelable onSaveInstanceState()
  {
    Parcelable parcelable = super.onSaveInstanceState();
    if(!(this instanceof ConditionalTimePreference))
    {
      SavedState myState = new SavedState(parcelable);
      myState.hour = this.hour;
      myState.minute = this.minutes;

      if (timePickerDialog != null)
      {
        myState.dialogHour = timePickerDialog.getHour();
        myState.dialogMinute = timePickerDialog.getMinute();
        // Counts as showing only when the picker is both in dialog mode and added to its fragment
        // manager.
        myState.showsDialog = timePickerDialog.getShowsDialog() && timePickerDialog.isAdded();
        timePickerDialog.dismissAllowingStateLoss();
      }
      return myState;
    }
    else
      return parcelable;
  }

  public void setHour(int hour)
  {
    this.hour = hour;
    updateSummary();
  }

  public void setHourAndMinutes(long time)
  {
    // Uses the default time zone, so the same millis can give a different hour on a device in
    // another zone.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    this.hour = calendar.get(Calendar.HOUR_OF_DAY);
    this.minutes = calendar.get(Calendar.MINUTE);
    updateSummary();
  }

  public void setMinutes(int minutes)
  {
    this.minutes = minutes;
    updateSummary();
  }

  public int getHour()
  {
    return hour;
  }

  public int getMinutes()
  {
    return minutes;
  }

  public void setTimePickerDialogTheme(int id)
  {
    timePickerDialogTheme = id;
  }

  public static String getInputModeKey(TimePreferenceV2 tp)
  {
    return tp.getInputModePreferenceKey();
  }

  private String getInputModePreferenceKey()
  {
    // With no key set, getKey returns an empty string, so the result is just the suffix.
    return getKey() + "_inputMode";
  }


  /**
   * Parcel order is showsDialog as 1 or 0, then hour, minute, dialogHour, dialogMinute; the
   * Parcelable constructor is the one used when saving.
   */
  public static class SavedState extends AbsSavedState
  {
    public boolean showsDialog;
    public int hour;
    public int minute;
    public int dialogHour;
    public int dialogMinute;

    public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    @TargetApi(24)
    public SavedState(Parcel in, ClassLoader loader) {
      super(in, loader);

      int flag = in.readInt();
      showsDialog = flag == 1;

      this.hour = in.readInt();
      this.minute = in.readInt();
      this.dialogHour = in.readInt();
      this.dialogMinute = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);

      out.writeInt(showsDialog ? 1 : 0);

      out.writeInt(this.hour);
      out.writeInt(this.minute);
      out.writeInt(this.dialogHour);
      out.writeInt(dialogMinute);
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }
  }
}
