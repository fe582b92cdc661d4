/*
 * Animator update listener that pushes each frame's animated float into an app bar's shape
 * drawables and then notifies the app bar's listeners. On every frame it passes the value to n on
 * the held MaterialShapeDrawable, and also on the app bar's y drawable when that drawable is a
 * MaterialShapeDrawable.
 */
package behavior;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Iterator;

import shape.MaterialShapeDrawable;

public final class AppBarOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    public final AppBarLayout appBarLayout;
    public final MaterialShapeDrawable shapeDrawable;

    public AppBarOffsetListener(AppBarLayout appBarLayout, MaterialShapeDrawable shapeDrawable) {
        this.appBarLayout = appBarLayout;
        this.shapeDrawable = shapeDrawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = AppBarLayout.B;
        AppBarLayout appBarLayout = this.appBarLayout;
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        MaterialShapeDrawable materialShapeDrawable = this.shapeDrawable;
        materialShapeDrawable.n(floatValue);
        Drawable drawable = appBarLayout.y;
        if (drawable instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) drawable).n(floatValue);
        }
        // Calls a on every entry of the app bar's u list, after both drawables have taken the new
        // value.
        Iterator it = ((ArrayList<AppBarLayout.g_2>) appBarLayout.u).iterator();
        while (it.hasNext()) {
            ((AppBarLayout.g_2) it.next()).a();
        }
    }
}
