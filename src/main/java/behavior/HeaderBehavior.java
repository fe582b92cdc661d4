/*
 * Base behavior for a header view that the user can drag and fling vertically inside a
 * CoordinatorLayout. The intercept method k decides from down and move events whether a drag
 * starts. The touch method w turns moves into offset changes through setHeaderTopBottomOffset, and
 * on release it starts an OverScroller fling that FlingRunnable steps frame by frame. Offsets go
 * to the inherited ViewOffsetHelper, or into pendingOffset before the first layout. Dragging only
 * starts when a subclass makes canDragView return true.
 */
package behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import compat.ViewCompat;
import util.AppServices;

public abstract class HeaderBehavior<V extends View> extends ViewOffsetBehavior<V> {

    /**
     * Pointer whose moves drive the drag, or -1 when none is tracked. lastTouchY holds that
     * pointer's last y.
     */
    public int activePointerId = -1;
    public boolean canDragView(V v) {
        return false;
    }

    public FlingRunnable flinger;
    public boolean isDragging;
    public int lastTouchY;
    /**
     * Stays -1 until the first intercepted event reads the scaled touch slop from
     * ViewConfiguration.
     */
    public int touchSlop = -1;
    public OverScroller scroller;
    public VelocityTracker velocityTracker;

    public HeaderBehavior() {
    }

    public int getMinOffset(V v) {
        return -v.getHeight();
    }

    public int getMaxOffset(V v) {
        return v.getHeight();
    }

    public void onFlingFinished(View view, CoordinatorLayout coordinatorLayout) {
    }

    public int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, V v, int i, int i2, int i3) {
        int i4 = getTopOffset();
        // A zero minimum, or a current offset already outside the range, leaves the offset alone
        // and returns 0.
        if (i2 == 0 || i4 < i2 || i4 > i3) {
            return 0;
        }
        // Returns the distance actually moved, current minus new. A current -50 and target -120
        // with range -100..0 clamps to -100 and returns 50.
        int iT = AppServices.clamp(i, i2, i3);
        if (i4 == iT) {
            return 0;
        }
        if (this.viewOffsetHelper != null) {
            this.viewOffsetHelper.setTopOffset(iT);
        } else {
            this.pendingOffset = iT;
        }
        return i4 - iT;
    }

    public final void setHeaderOffsetUnbounded(CoordinatorLayout coordinatorLayout, View view, int i) {
        // The full int range passes the zero-minimum check and always contains the current offset,
        // so any target is applied as given.
        setHeaderTopBottomOffset(coordinatorLayout, (V) view, i, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public final boolean k(CoordinatorLayout coordinatorLayout, V v, MotionEvent motionEvent) {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        // Action 2 is a move. Once a drag is active, moving the tracked pointer more than the
        // touch slop from lastTouchY intercepts the stream.
        if (motionEvent.getActionMasked() == 2 && this.isDragging) {
            if (this.activePointerId == -1) {
                return false;
            }
            int iFindPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
            if (iFindPointerIndex == -1) {
                return false;
            }
            int y = (int) motionEvent.getY(iFindPointerIndex);
            if (Math.abs(y - this.lastTouchY) > this.touchSlop) {
                this.lastTouchY = y;
                return true;
            }
        }
        // Action 0 is a down. A drag is possible only when canDragView allows it and the layout's
        // i check passes for the touch point.
        if (motionEvent.getActionMasked() == 0) {
            this.activePointerId = -1;
            int x = (int) motionEvent.getX();
            int y2 = (int) motionEvent.getY();
            this.isDragging = canDragView(v) && coordinatorLayout.i(v, x, y2);
            if (this.isDragging) {
                this.lastTouchY = y2;
                this.activePointerId = motionEvent.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                // A down during a running fling stops the fling and is intercepted.
                if (this.scroller != null && !this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                    return true;
                }
            }
        }
        // Every event that reaches here is fed to the tracker, so the release velocity covers the
        // whole gesture.
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(motionEvent);
        }
        return false;
    }

    @Override
    public final boolean w(CoordinatorLayout coordinatorLayout, V v, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        boolean flung = false;
        switch (actionMasked) {
            // Action 1 is an up. Velocity is measured in pixels per second, and the fling starts
            // from the current offset within -getMaxOffset..0.
            case 1:
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(motionEvent);
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                    int maxOffset = -getMaxOffset(v);
                    // Any earlier fling runnable is removed first, so two runnables never step the
                    // scroller at once.
                    if (this.flinger != null) {
                        v.removeCallbacks(this.flinger);
                        this.flinger = null;
                    }
                    if (this.scroller == null) {
                        this.scroller = new OverScroller(v.getContext());
                    }
                    this.scroller.fling(0, getTopOffset(), 0, Math.round(yVelocity), 0, 0, maxOffset, 0);
                    // If the fling has nothing to move, onFlingFinished runs at once instead of
                    // the runnable being posted.
                    if (!this.scroller.computeScrollOffset()) {
                        onFlingFinished(v, coordinatorLayout);
                    } else {
                        this.flinger = new FlingRunnable(coordinatorLayout, v);
                        ViewCompat.d_2.m(v, this.flinger);
                    }
                    flung = true;
                }
                // Falls through: lifting the finger also ends the drag.
            case 3:
                // Action 3 is a cancel, also reached from an up. The tracker is recycled and
                // dropped.
                this.isDragging = false;
                this.activePointerId = -1;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            case 2:
                int iFindPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (iFindPointerIndex == -1) {
                    return false;
                }
                int y = (int) motionEvent.getY(iFindPointerIndex);
                // Moving the finger up by 10 gives dy 10 and lowers the offset by 10, kept within
                // getMinOffset..0.
                int dy = this.lastTouchY - y;
                this.lastTouchY = y;
                int minOffset = getMinOffset(v);
                setHeaderTopBottomOffset(coordinatorLayout, v, getCurrentOffset() - dy, minOffset, 0);
                break;
            case 6:
                // Action 6 is a secondary pointer up. Tracking passes to index 1 if index 0
                // lifted, otherwise to index 0, and y is rounded by adding 0.5.
                int newPointerIndex = motionEvent.getActionIndex() == 0 ? 1 : 0;
                this.activePointerId = motionEvent.getPointerId(newPointerIndex);
                this.lastTouchY = (int) (motionEvent.getY(newPointerIndex) + 0.5f);
                break;
            default:
                break;
        }
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(motionEvent);
        }
        // The event counts as handled while dragging, or when an up has started a fling.
        return this.isDragging || flung;
    }

    public HeaderBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final class FlingRunnable implements Runnable {
        public final CoordinatorLayout layout;
        public final V view;

        public FlingRunnable(CoordinatorLayout coordinatorLayout, V v) {
            this.layout = coordinatorLayout;
            this.view = v;
        }

        @Override
        public final void run() {
            View view;
            HeaderBehavior<V> headerBehavior = HeaderBehavior.this;
            // Stops without reposting when no scroller exists.
            if (headerBehavior.scroller == null || (view = this.view) == null) {
                return;
            }
            // Each step applies the scroller's current y without bounds and reposts itself through
            // ViewCompat.d_2.m. When the scroller is done, it calls onFlingFinished instead.
            if (headerBehavior.scroller.computeScrollOffset()) {
                headerBehavior.setHeaderOffsetUnbounded(this.layout, view, headerBehavior.scroller.getCurrY());
                ViewCompat.d_2.m(view, this);
            } else {
                headerBehavior.onFlingFinished(view, this.layout);
            }
        }
    }
}
