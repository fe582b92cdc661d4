/*
 * Coordinator layout behavior that measures and places a content view below an AppBarLayout found
 * among its dependencies. The measure step gives the child the available height, adjusted by
 * subclass hooks. The layout step puts the child's top at the app bar's bottom and may shift it up
 * by part of verticalOffset. Subclasses supply findFirstDependency and may override getChildHeight
 * and getOverlapRatio, and layoutChild records the resulting gap in overlap.
 */
package behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

import java.util.ArrayList;

import compat.GravityCompat;
import compat.ViewCompat;
import compat.WindowInsetsCompat;
import util.AppServices;

public abstract class ContentBehavior
        extends ViewOffsetBehavior<View> {
    /**
     * Reused rects: childRect is the space offered below the app bar, and resultRect holds the
     * gravity-placed bounds. Both are refilled on each layout.
     */
    public final Rect childRect = new Rect();
    public int overlap = 0;
    public final Rect resultRect = new Rect();
    public int verticalOffset;
    public abstract AppBarLayout findFirstDependency(ArrayList arrayList);

    public ContentBehavior() {
    }

    public float getOverlapRatio(View view) {
        return 1.0f;
    }

    public int getChildHeight(View view) {
        return view.getMeasuredHeight();
    }

    @Override
    public final boolean m(CoordinatorLayout coordinatorLayout, View view, int i, int i2, int i3) {
        int i5 = view.getLayoutParams().height;
        // -1 and -2 are the match_parent and wrap_content heights. A child with a fixed height
        // returns false and is not measured here.
        if (i5 != -1 && i5 != -2) {
            return false;
        }
        View viewFindFirstDependency = findFirstDependency(coordinatorLayout.e(view));
        if (viewFindFirstDependency == null) {
            return false;
        }
        WindowInsetsCompat lastWindowInsets;
        int i4 = View.MeasureSpec.getSize(i3);
        // A size of 0 means the parent spec carried no height, so the layout's own height is used
        // instead.
        if (i4 > 0) {
            if (ViewCompat.d_2.b(viewFindFirstDependency) && (lastWindowInsets = coordinatorLayout.getLastWindowInsets()) != null) {
                i4 += lastWindowInsets.d() + lastWindowInsets.a();
            }
        } else {
            i4 = coordinatorLayout.getHeight();
        }
        // With the default getChildHeight, the dependency height is added and then subtracted:
        // 1000 available and a 200 bar gives 1000. The SearchBar scrolling subclass keeps 1200 and
        // instead translates the view up by 200.
        int measuredHeight = getChildHeight(viewFindFirstDependency) + i4;
        int dependencyHeight = viewFindFirstDependency.getMeasuredHeight();
        if (!(this instanceof SearchBar.ScrollingViewBehavior)) {
            view.setTranslationY(0.0f);
            measuredHeight -= dependencyHeight;
        } else {
            view.setTranslationY(-dependencyHeight);
        }
        // match_parent gets an exact height spec, and wrap_content gets an at-most spec with the
        // same limit.
        coordinatorLayout.r(view, i, i2, View.MeasureSpec.makeMeasureSpec(measuredHeight, i5 == -1 ? 1073741824 : Integer.MIN_VALUE));
        return true;
    }

    @Override
    public final void layoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        View viewFindFirstDependency = findFirstDependency(coordinatorLayout.e(view));
        if (viewFindFirstDependency == null) {
            coordinatorLayout.q(i, view);
            this.overlap = 0;
            return;
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        int paddingLeft = coordinatorLayout.getPaddingLeft() + layoutParams.leftMargin;
        int bottom = viewFindFirstDependency.getBottom() + layoutParams.topMargin;
        int width = (coordinatorLayout.getWidth() - coordinatorLayout.getPaddingRight()) - layoutParams.rightMargin;
        // The bottom edge is pushed down by the app bar's bottom, so the offered rect is as tall
        // as the layout minus padding and margins and extends past the layout's bottom.
        int bottom2 = (coordinatorLayout.getHeight() + viewFindFirstDependency.getBottom()) - coordinatorLayout.getPaddingBottom();
        int i3 = layoutParams.bottomMargin;
        Rect rect = this.childRect;
        rect.set(paddingLeft, bottom, width, bottom2 - i3);
        WindowInsetsCompat lastWindowInsets = coordinatorLayout.getLastWindowInsets();
        if (lastWindowInsets != null && ViewCompat.d_2.b(coordinatorLayout) && !ViewCompat.d_2.b(view)) {
            rect.left = lastWindowInsets.b() + rect.left;
            rect.right -= lastWindowInsets.c();
        }
        Rect rect2 = this.resultRect;
        int i4 = layoutParams.c;
        if (i4 == 0) {
            i4 = 8388659;
        }
        GravityCompat.apply(i4, view.getMeasuredWidth(), view.getMeasuredHeight(), rect, rect2, i);
        int iT = 0;
        // The shift is verticalOffset scaled by getOverlapRatio and clamped to 0..verticalOffset.
        // An offset of 40 with ratio 0.5 moves the child up 20, and the default ratio of 1 moves
        // it the full 40.
        if (this.verticalOffset != 0) {
            iT = AppServices.clamp((int) (getOverlapRatio(viewFindFirstDependency) * this.verticalOffset), 0, this.verticalOffset);
        }
        view.layout(rect2.left, rect2.top - iT, rect2.right, rect2.bottom - iT);
        // overlap is measured from the unshifted top, so it leaves out the verticalOffset shift.
        this.overlap = rect2.top - viewFindFirstDependency.getBottom();
    }

    public ContentBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
