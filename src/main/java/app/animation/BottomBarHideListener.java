package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

/**
 * Clears the animation state of a {@link HideBottomViewOnScrollBehavior}
 * once its animation ends.
 * 
 *
 */
public final class BottomBarHideListener extends AnimatorListenerAdapter {
	public final HideBottomViewOnScrollBehavior behavior;

	public BottomBarHideListener(HideBottomViewOnScrollBehavior behavior) {
		this.behavior = behavior;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Resets behavior.l to null whenever the animation ends, including after it is cancelled.
		behavior.l = null;
	}
}
