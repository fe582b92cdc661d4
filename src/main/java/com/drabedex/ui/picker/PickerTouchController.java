/*
 * Turns raw touch events into picker scrolling, flings, edge taps and double taps. A down event
 * first ends any text input and then classifies the touch point. Inside either edge strip, the
 * controller only remembers the side, and on release steps the picker one item back or forward. In
 * the middle area it tracks velocity, accumulates drag distance in scrollPosition and moves the
 * active scroller. Release there hands off to the scroller, which flings when horizontal speed
 * exceeds 10 px/s and otherwise snaps to the nearest cell. Double taps are detected with a delayed
 * handler message that marks a timeout window after each ordinary down.
 */
package com.drabedex.ui.picker;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class PickerTouchController {

    public class ScrollPosition
    {
        public int x;
        public int y;

        public void setX(int x)
        {
            this.x = x;
        }

        public void setY(int y)
        {
            this.y = y;
        }
    }

    /**
     * Copied as ints at construction, so later style changes do not reach them.
     */
    final public int itemHorizontalPadding;
    final public int itemVerticalPadding;
    /**
     * Zone of the last down event (0 middle, 1 start edge, 2 end edge); later move and up events
     * are handled by this zone, not by where they occur.
     */
    public int touchDownArea;
    public int mLastTouchX;
    public int mLastTouchY;
    // Double-tap state
    public int mDoubleTapSlopSquare;
    /**
     * Copies made with MotionEvent.obtain and kept for the next double-tap check.
     */
    public MotionEvent mPreviousUpEvent;
    public MotionEvent mCurrentDownEvent;
    public boolean mIsDoubleTapping;
    public Picker picker;
    final public Rect foregroundPadding;
    /**
     * Drag distance in pixels since the last down. The horizontal scroller resets x to 0 whenever
     * it moves one element, so the offset restarts from the new item.
     */
    public ScrollPosition scrollPosition = new ScrollPosition();
    /**
     * Message 4 on this handler serves only as a timer; its pending state marks the double-tap
     * window.
     */
    public Handler mHandler = new Handler();
    public VelocityTracker mVelocityTracker;


    public ScrollPosition getScrollPosition()
    {
        return scrollPosition;
    }

    public PickerTouchController(Context context, Picker picker)
    {
        this.picker = picker;
        int touchSlop = ViewConfiguration.get(context).getScaledDoubleTapSlop();
        // Stored squared so the distance test needs no square root.
        mDoubleTapSlopSquare = touchSlop * touchSlop;
        // Shares the style's current padding Rect; the item paddings are copied as plain ints.
        this.foregroundPadding = picker.getStyle().foregroundPadding;
        itemHorizontalPadding = picker.getStyle().itemHorizontalPadding;
        itemVerticalPadding = picker.getStyle().itemVerticalPadding;
    }

    // 0-default
    // 1-left
    // 2-right
    public final int getTouchArea(int x, int y)
    {
        if (picker.isHorizontal())
        {
            // A horizontal picker uses left and right strips, each foreground padding plus item
            // padding wide; padding 20 and item padding 16 make x < 36 zone 1. A vertical picker
            // uses top and bottom strips the same way.
            if (x < foregroundPadding.left + itemHorizontalPadding)
                return 1;
            if (x > picker.getWidth() - foregroundPadding.right - itemHorizontalPadding)
                return 2;
        }

        else
        {
            if (y < foregroundPadding.top + itemVerticalPadding)
                return 1;

            if (y > picker.getHeight() - foregroundPadding.bottom - itemVerticalPadding)
                return 2;
        }
        return 0;
    }

    public final boolean isConsideredDoubleTap(MotionEvent currentDown, MotionEvent previousUp, MotionEvent secondDown) {
        // Rejected if the second down comes more than DOUBLE_TAP_TIMEOUT ms after the previous
        // release.
        if (secondDown.getEventTime() - previousUp.getEventTime() > Picker.DOUBLE_TAP_TIMEOUT)
            return false;

        // Distance is measured between the two downs. With slop 100 (square 10000), an offset of
        // 60,80 gives exactly 10000 and fails the strict test.
        int deltaX = (int) currentDown.getX() - (int) secondDown.getX();
        int deltaY = (int) currentDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        int currentTouchX = (int) event.getX();
        int currentTouchY = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (picker.isInputting())
                picker.onFinishInputting();

            touchDownArea = getTouchArea(currentTouchX, currentTouchY);
            if (touchDownArea == 0)
            {
                // A pending message 4 means the previous down is still inside its window; it is
                // removed either way so it cannot fire later.
                boolean hadTapMessage = mHandler.hasMessages(4);
                if (hadTapMessage)
                    mHandler.removeMessages(4);

                if ((mCurrentDownEvent != null) && (mPreviousUpEvent != null)
                        && (hadTapMessage)
                        && (isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)))
                {
                    mIsDoubleTapping = true;
                    picker.onDoubleTap(mCurrentDownEvent);
                }
                else
                {
                    mIsDoubleTapping = false;
                    // Opens a fresh window in which a second tap would count as a double tap.
                    mHandler.sendEmptyMessageDelayed(4, Picker.DOUBLE_TAP_TIMEOUT);
                }
                // Stored after the check so the check compares against the previous down, not this
                // one.
                mCurrentDownEvent = MotionEvent.obtain(event);
                mLastTouchX = currentTouchX;
                mLastTouchY = currentTouchY;
                // The drag total restarts from zero at every down.
                scrollPosition.x = 0;
                scrollPosition.y = 0;
                if (mVelocityTracker == null)
                {
                    mVelocityTracker = VelocityTracker.obtain();
                }
                else
                {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(event);
                // Stops any running fling or snap so the finger takes over.
                picker.mScroller.finishScroll();

            }
        }

        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (touchDownArea == 0)
            {
                mLastTouchX = 0;
                mLastTouchY = 0;

                if (!mIsDoubleTapping)
                {
                    // A unit of 1000 gives velocities in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    float velocityY = mVelocityTracker.getYVelocity();

                    // Fling when the absolute X velocity exceeds 10 px/s; otherwise snap to the
                    // nearest cell.
                    if (Math.abs(velocityX) > 10)
                        picker.mScroller.startFastScroll(velocityX, velocityY);
                    else
                        picker.mScroller.autoScrollToCell();
                }
                mPreviousUpEvent = MotionEvent.obtain(event);
            }
            else
            {
                getTouchArea(currentTouchX, currentTouchY);
                if (touchDownArea == 1)
                {
                    Log.d("Picker", "Press left rectangle");
                    // Edge taps act on the release of a down that began in that edge zone,
                    // stepping one index back or forward.
                    picker.smoothScrollByIndex(-1);
                }
                else if (touchDownArea == 2)
                {
                    Log.d("Picker", "Press right rectangle");
                    picker.smoothScrollByIndex(+1);
                }
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            if (touchDownArea == 0)
            {
                if (!mIsDoubleTapping)
                {
                    mVelocityTracker.addMovement(event);
                    // Movement since the last event is added to the total, and the scroller gets
                    // the negated total so the content follows the finger.
                    int scrollX = currentTouchX - mLastTouchX;
                    int scrollY = currentTouchY - mLastTouchY;
                    scrollPosition.x += scrollX;
                    scrollPosition.y += scrollY;
                    // The cast requires the picker's scroller to match its orientation.
                    if (picker.isHorizontal())
                        ((ScrollerHorizontal)picker.mScroller).scrollXTo(-scrollPosition.x);
                    else
                        ((ScrollerVertical)picker.mScroller).scrollYTo(-scrollPosition.y);
                }
                // Updated even during a double tap, so the next move does not jump.
                mLastTouchY = currentTouchY;
                mLastTouchX = currentTouchX;
            }
        }

        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // Cancel releases the tracker; the next down obtains a new one.
            if (mVelocityTracker != null)
            {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }

        // Every event is consumed.
        return true;
    }
}
