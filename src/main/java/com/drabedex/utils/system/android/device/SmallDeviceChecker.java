/*
 * Classifies the default display as small by its pixel size, read with getSize from API 13 and
 * with getWidth and getHeight below that; one check also bounds the density.
 */
package com.drabedex.utils.system.android.device;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class SmallDeviceChecker
{
	public boolean isPaddedNormalHdpiScreen(Context context)
	{
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The density scale times 160 gives dpi, so a scale of 1.5 gives 240, the highest value
		// that still passes.
		int displayDensityDpi = (int) (context.getResources().getDisplayMetrics().density * 160f);

		int displayWidth;
		int displayHeight;
		if (Build.VERSION.SDK_INT >= 13)
		{
			Point displaySize = new Point();
			display.getSize(displaySize);
			displayWidth = displaySize.x;
			displayHeight = displaySize.y;
		}
		else
		{
			displayWidth = display.getWidth();
			displayHeight = display.getHeight();
		}

		// A 480x790 screen at 240 dpi passes, but a 480x800 screen fails because the height bound
		// is strict.
		return displayWidth <= 480 && displayHeight < 800 && displayDensityDpi <= 240;
	}

	public boolean isSmallOrNormalScreen(Context context)
	{
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int displayWidth;
		int displayHeight;
		if (Build.VERSION.SDK_INT >= 13)
		{
			Point displaySize = new Point();
			display.getSize(displaySize);
			displayWidth = displaySize.x;
			displayHeight = displaySize.y;
		}
		else
		{
			displayWidth = display.getWidth();
			displayHeight = display.getHeight();
		}

		// Both bounds are inclusive, so a 320x480 screen passes, while the same screen in
		// landscape (480x320) fails.
		return displayWidth <= 320 && displayHeight <= 480;
	}
}
