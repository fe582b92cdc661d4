/*
 * Copies a birth date picked on the profile screen into the fragment's profile and marks the
 * screen's data as changed. No validation runs for this field.
 */
package com.drabedex.body.fragments.profile;

import com.drabedex.preference.v2.PreferenceView;

import java.util.Date;

public final class BirthDateChangeListener implements PreferenceView.OnValueChangeListener<Date>
{
  public final ProfileFragment fragment;

  public BirthDateChangeListener(ProfileFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onValueChanged(PreferenceView<Date> preferenceView, Date value)
  {
    fragment.profile.setBirthDate(value);
    fragment.notifyDataChange();
  }
}
