/*
 * Callback interface with one no-argument onClick method.
 */
package com.drabedex.preference;

public interface PreferenceClickListener
{
  public void onClick();
}
