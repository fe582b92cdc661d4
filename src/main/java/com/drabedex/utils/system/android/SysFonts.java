/*
 * Applies a typeface to a TextView, doing nothing for a null typeface and printing, not throwing,
 * any exception from the view.
 */
package com.drabedex.utils.system.android;

import android.graphics.Typeface;
import android.widget.TextView;

public class SysFonts
{
	public static void setTypeface(TextView text, Typeface typeface)
	{
		if (typeface == null)
			return;

		try {
			text.setTypeface(typeface);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void setTypeface(TextView text, Typeface typeface, int flags)
	{
		if (typeface == null)
			return;

		try {
			// flags is passed as the style argument.
			text.setTypeface(typeface, flags);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
