/*
 * Copies an edited name into the fragment's profile. It then marks the data as changed only when
 * the fragment's validate() accepts the name, so an empty or duplicate name raises no change from
 * here.
 */
package com.drabedex.body.fragments.profile;

import com.drabedex.preference.v2.PreferenceView;

public final class NameChangeListener implements PreferenceView.OnValueChangeListener<String>
{
  public final ProfileFragment fragment;

  public NameChangeListener(ProfileFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onValueChanged(PreferenceView<String> preferenceView, String value)
  {
    fragment.profile.setName(value);
    if (fragment.validate())
      fragment.notifyDataChange();
  }
}
