/*
 * Gathers what a picker needs to interpret touches: the squared double-tap slop, the style's
 * padding and hit margins, and a scroll state that the scrollers reset when the selection shifts.
 * hitTest sorts a point into start edge, end edge or middle along the picker's axis.
 */
package app.picker;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public final class TouchController {
    public final PickerBase picker;
    public final Rect padding;
    public final int hitMarginX;
    public final int hitMarginY;
    public final int touchSlopSquared;
    public final Handler handler = new Handler();
    public final ScrollState scrollState = new ScrollState();
    public int activePointer;
    public MotionEvent downEvent;
    public MotionEvent lastEvent;
    public int downX;
    public int downY;
    public VelocityTracker velocityTracker;
    public boolean isDragging;

    public TouchController(Context context, PickerBase picker) {
        this.picker = picker;
        ViewConfiguration vc = ViewConfiguration.get(context);
        int mDoubleTapSlop = vc.getScaledDoubleTapSlop();
        // Squared so distances can be compared without a square root; a slop of 100 px gives
        // 10000.
        touchSlopSquared = (mDoubleTapSlop * mDoubleTapSlop);
        // Read once here; WheelStyle.setBackgroundResource later assigns a new Rect, which this
        // field does not follow.
        padding = picker.getStyle().padding;
        hitMarginX = picker.getStyle().hitMarginX;
        hitMarginY = picker.getStyle().hitMarginY;
    }

    // Returns 1 for a touch near the start edge, 2 near the end edge, 0 otherwise.
    public final int hitTest(int x, int y) {
        // E.g. horizontal, padding.left 10, hitMarginX 20, width 300 and padding.right 10: x 25
        // gives 1, x 280 gives 2, x 150 gives 0.
        PickerBase picker = this.picker;
        if (picker.isHorizontal()) {
            if (x < padding.left + hitMarginX) {
                return 1;
            } else if (x > picker.getWidth() - padding.right - hitMarginX) {
                return 2;
            } else {
                return 0;
            }
        } else {
            if (y < padding.top + hitMarginY) {
                return 1;
            } else if (y > picker.getHeight() - padding.bottom - hitMarginY) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    /**
     * scrollStart is zeroed by the horizontal scroller and scrollEnd by the vertical one whenever
     * the selection shifts.
     */
    public final class ScrollState {
        public int scrollStart;
        public int scrollEnd;
    }
}
