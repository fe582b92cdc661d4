/*
 * Handles a click in the time picker of a TimePreferenceV2. It copies the chosen hour and minute
 * into the preference, saves them under two keys built from the preference key, notifies the
 * preference's change listener, records the picker's input mode, and finally refreshes the
 * summary. It keeps only the preference given to its constructor and works on that object's fields
 * directly. The preference's picker dialog, preferences store and context must therefore be set
 * before a click arrives.
 */
package com.drabedex.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public final class TimePreferenceClickListener implements View.OnClickListener
{
	public final TimePreferenceV2 preference;
	public TimePreferenceClickListener(TimePreferenceV2 preference)
	{
		this.preference = preference;
	}

	@Override
	public final void onClick(View v)
	{
		TimePreferenceV2 p = preference;
		// The picker's values are copied into the preference first, so that the save, the listener
		// and updateSummary below all see the newly chosen time rather than the old one.
		p.hour   = p.timePickerDialog.getHour();
		p.minutes= p.timePickerDialog.getMinute();

		// TextUtils.isEmpty is true for both null and "". In that case nothing is stored and only
		// a short toast names the preference class and title.
		if (TextUtils.isEmpty(p.key))
		{
			Toast.makeText(p.getContext(), p.getClass().getName() + " '" + p.getTitle() + "' has empty Key value", Toast.LENGTH_SHORT).show();
			p.getTitle();
		}
		else
		{
			// For a key "alarm", the hour goes under "alarm_hour_" and the minutes under
			// "alarm_minutes_". apply() writes in the background and does not report failure.
			p.preferences.edit()
					.putInt(p.key + "_hour_", p.hour)
					.putInt(p.key + "_minutes_", p.minutes)
					.apply();
		}
		// The listener is called whether or not the save happened, so it can receive an empty or
		// null key.
		SharedPreferences.OnSharedPreferenceChangeListener listener = p.preferenceChangedListener;
		if (listener != null)
			listener.onSharedPreferenceChanged(p.preferences, p.key);

		// store the picker's input mode in the default preferences
		PreferenceManager.getDefaultSharedPreferences(p.getContext())
				.edit()
				.putInt(TimePreferenceV2.getInputModeKey(p), p.timePickerDialog.getInputMode())
				.apply();

		// The summary is refreshed last, after hour and minutes have been updated, so it shows the
		// chosen time even when the empty-key case skipped the save.
		p.updateSummary();
	}
}
