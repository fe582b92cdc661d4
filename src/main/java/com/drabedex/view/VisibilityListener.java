/*
 * Attached to an Animator, it applies the stored visibility when the animation finishes.
 */
package com.drabedex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Sets the view's visibility once its animation ends (e.g. GONE after a fade out).
 */
public class VisibilityListener extends AnimatorListenerAdapter
{
    public final View view;
    public final int visibility;

    public VisibilityListener(View view, int visibility)
    {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // onAnimationEnd also runs after cancel, so a cancelled fade still applies the final
        // visibility.
        view.setVisibility(visibility);
    }
}
