/*
 * Installs a state list animator that animates a view's elevation to follow the app bar lift
 * states, with a duration read from an integer resource.
 */
package behavior;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.view.View;

import res.AttrRes;
import res.IntegerRes;

public final class ElevationAnimations {
    public static final int[] stateListAnimatorAttrs = {android.R.attr.stateListAnimator};

    public static void applyElevation(View view, float f) {
        int integer = view.getResources().getInteger(IntegerRes.app_bar_elevation_anim_duration);
        StateListAnimator stateListAnimator = new StateListAnimator();
        // States are matched in the order they were added. An enabled view that is liftable but
        // not lifted gets 0 before the plain enabled state can give it elevation f, and a view
        // matching neither drops to 0 at once.
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled, AttrRes.state_liftable, -AttrRes.state_lifted}, ObjectAnimator.ofFloat(view, "elevation", 0.0f).setDuration(integer));
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled}, ObjectAnimator.ofFloat(view, "elevation", f).setDuration(integer));
        stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", 0.0f).setDuration(0L));
        view.setStateListAnimator(stateListAnimator);
    }
}
