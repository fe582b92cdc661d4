/*
 * Behavior base that keeps an offset on a child across layout passes. After each layout it records
 * the child's new position in a ViewOffsetHelper and reapplies the stored offset, so a relayout
 * does not drop it. An offset set before the first layout is held in pendingOffset and applied
 * once afterwards.
 */
package behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public ViewOffsetHelper viewOffsetHelper;
    public int pendingOffset = 0;

    public ViewOffsetBehavior() {
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, V v, int i) {
        layoutChild(coordinatorLayout, v, i);
        if (this.viewOffsetHelper == null) {
            this.viewOffsetHelper = new ViewOffsetHelper(v);
        }
        ViewOffsetHelper viewOffsetHelper = this.viewOffsetHelper;
        View view = viewOffsetHelper.view;
        // The position is recorded after layoutChild, so the helper measures its offset from where
        // layout has just put the view.
        viewOffsetHelper.layoutTop = view.getTop();
        viewOffsetHelper.layoutLeft = view.getLeft();
        this.viewOffsetHelper.applyOffsets();
        int i2 = this.pendingOffset;
        if (i2 == 0) {
            return true;
        }
        // The pending value is applied once and reset to 0; after that, offsets go straight to the
        // helper.
        this.viewOffsetHelper.setTopOffset(i2);
        this.pendingOffset = 0;
        return true;
    }

    public final int getTopOffset() {
        ViewOffsetHelper viewOffsetHelper = this.viewOffsetHelper;
        if (viewOffsetHelper != null) {
            return viewOffsetHelper.offset;
        }
        return 0;
    }

    public int getCurrentOffset() {
        return getTopOffset();
    }

    public void layoutChild(CoordinatorLayout coordinatorLayout, V v, int i) {
        coordinatorLayout.q(i, v);
    }

    public ViewOffsetBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
