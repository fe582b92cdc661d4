package com.drabedex.utils.system.android.activity;

import android.app.Activity;

import com.drabedex.utils.lib.R;

/**
 * Кастомная замена стандартным анимациям открытия и закрытия активити.
 */
public class ActivityAnimations
{
	/**
	 * Задаёт анимацию, проигрываемую после закрытия текущей активити, присутствующей на экране.
	 */
	public static void setOnCloseAnimation(Activity activity)
	{
		// This takes effect only when called right after finish(), and it replaces that closing
		// transition.
		activity.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
	}

	/**
	 * Задаёт анимацию, проигрываемую при вызове новой активити.
	 */
	public static void setOnOpenAnimation(Activity activity)
	{
		// Call right after startActivity() so the transition applies.
		activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
	}
}
