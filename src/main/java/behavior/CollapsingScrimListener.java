/*
 * Animator update listener that sets a CollapsingToolbarLayout's scrim alpha from each frame's
 * animated value, which is cast to Integer, so the animator must produce int values.
 */
package behavior;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingScrimListener implements ValueAnimator.AnimatorUpdateListener {

    public final CollapsingToolbarLayout toolbarLayout;

    public CollapsingScrimListener(CollapsingToolbarLayout toolbarLayout) {
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.toolbarLayout.setScrimAlpha(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
