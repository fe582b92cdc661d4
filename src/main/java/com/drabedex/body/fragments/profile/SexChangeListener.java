/*
 * Copies the selected sex into the fragment's profile and marks the screen's data as changed. No
 * validation runs for this field.
 */
package com.drabedex.body.fragments.profile;

import com.drabedex.preference.v2.PreferenceView;

import app.common.Gender;

public final class SexChangeListener implements PreferenceView.OnValueChangeListener<Gender>
{
  public final ProfileFragment fragment;

  public SexChangeListener(ProfileFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onValueChanged(PreferenceView<Gender> preferenceView, Gender value)
  {
    fragment.profile.setSex(value);
    fragment.notifyDataChange();
  }
}
