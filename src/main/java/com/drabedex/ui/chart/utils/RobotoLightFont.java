/*
 * Loads the Roboto-Light.ttf asset into a Typeface on the first call and returns that same cached
 * instance on later calls.
 */
package com.drabedex.ui.chart.utils;

import android.content.Context;
import android.graphics.Typeface;

public class RobotoLightFont
{
  public static Typeface mFont;

  public static Typeface getInstance(Context context)
  {
    if (mFont == null)
      mFont = android.graphics.Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");

    return mFont;
  }
}
