/*
 * Identifies device makers by comparing Build.MANUFACTURER or Build.BRAND case-insensitively, and
 * combines that with the SDK level in two checks.
 */
package com.drabedex.utils.system.android.device;

import android.content.Context;
import android.os.Build;

public class DeviceChecker
{
	public static boolean isCrashingMenuDevice()
	{
		// True for LG on API 16 or lower, or for a Kyocera device on any API level.
		return (Build.VERSION.SDK_INT <= 16 && isLgDevice()) ||
				"kyocera".equalsIgnoreCase(Build.MANUFACTURER) ||
				"kyocera".equalsIgnoreCase(Build.BRAND);
	}

	public static boolean isLgDevice()
	{
		return "LGE".equalsIgnoreCase(Build.MANUFACTURER) ||
				"LGE".equalsIgnoreCase(Build.BRAND);
	}

	public static boolean isAmazonDevice(Context context)
	{
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) ||
				"Amazon".equalsIgnoreCase(Build.BRAND);
	}

	public static boolean isSamsungAlarmManagerBuggedDevice()
	{
		// Samsung counts only from KitKat (API 19) up; older Samsung devices return false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			return isSamsungDevice();
		else
			return false;
	}

	public static boolean isSamsungDevice()
	{
		return "Samsung".equalsIgnoreCase(Build.MANUFACTURER) ||
				"Samsung".equalsIgnoreCase(Build.BRAND);
	}
}
