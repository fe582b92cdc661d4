/*
 * Drives the picker's vertical scroll offset in three ways: it settles the offset back to zero in
 * small steps, it runs a fling whose ticks repost themselves through the animation handler every
 * 16 ms, and it makes a smooth move to an index. Every path writes the offset through scrollYTo,
 * which turns a full element height of offset into a one-step selection change. Settling ends by
 * notifying the position listener.
 */
package com.drabedex.ui.picker;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

public class ScrollerVertical extends Scroller {
    public ScrollerVertical(Picker<?> picker) {
        super(picker);
    }

    @Override
    public void onAutoScrollTick() {
        int scrollTmp = mPicker.getScrollY();
        int scrdirect;
        // Steps 5 px toward zero without crossing it: 12 becomes 7, then 2, then 0, while -3 goes
        // straight to 0. The listener fires only once the offset is exactly zero.
        if (scrollTmp > 0) {
            scrdirect = -5;
            scrollTmp += scrdirect;
            if (scrollTmp < 0) {
                scrollTmp = 0;
            }
            scrollYTo(scrollTmp);
        } else if (scrollTmp < 0) {
            scrdirect = 5;
            scrollTmp += scrdirect;
            if (scrollTmp > 0) {
                scrollTmp = 0;
            }
            scrollYTo(scrollTmp);
        }
        if (Math.abs(mPicker.getScrollY()) != 0) {
            autoScrollToCell();
        } else {
            mPicker.callPositionChangedListener();
        }
    }

    @Override
    public void onFastScrollTick(float vx, float vy, long startTime, long lastTime) {
        long now = SystemClock.uptimeMillis();
        float decelTime = Math.abs(vy * 0.5f);
        float runTime = now - startTime;
        if (runTime <= 0 && runTime >= decelTime) {
            autoScrollToCell();
            return;
        }

        // Velocity decays along a quarter cosine wave over the deceleration time
        double angle;
        // Deceleration lasts |vy| × 0.5 ms, and the angle goes from 0 to π/2 over that time: with
        // vy 2000 that is 1000 ms, and at 500 ms the velocity is about 707.
        angle = runTime / decelTime * 1.570796f;
        double sin = Math.cos(angle);
        float velocity = (float) (sin * vy * 0.5);

        // Pixels for the time since the last tick, e.g. 16 ms at 707 gives about 11.3. The fling
        // ends at 3 px or less, or once the cosine has flipped the velocity's sign.
        float missingSpeed = ((now - lastTime) / 1000f) * velocity;
        if ((Math.abs(missingSpeed) > 3) && ((velocity > 0 && vy > 0) || (velocity < 0 && vy < 0))) {
            // scrollYTo returns true in every case, so the next tick is always posted, keeping
            // startTime and passing this tick's time as lastTime.
            if (scrollYTo((int) (mPicker.getScrollY() - missingSpeed))) {
                now = SystemClock.uptimeMillis();
                Message msg = mAnimHandler.obtainMessage(20);

                Bundle bundle = msg.getData();
                bundle.putFloat("ARG_VELOCITY_X", vx);
                bundle.putFloat("ARG_VELOCITY_Y", vy);
                bundle.putLong("startTime", startTime);
                bundle.putLong("lastTime", now);
                mAnimHandler.sendMessageDelayed(msg, 16L);
            }
        } else {
            autoScrollToCell();
        }
    }

    @Override
    public void onSmoothScrollToIndex(int index) {
        int currentIndex = mPicker.getSelectedIndex();
        if (index == currentIndex) {
            autoScrollToCell();
        } else {
            int scrollTmp = mPicker.getScrollY();

            int size = mPicker.getAdapter().size();
            int index2 = index - currentIndex;
            int minimalIndexDistance = Math.abs(index2);

            // With size 10 and current index 2, targets 9 and 0 raise the offset by a fifth of an
            // element height before scrolling, and target 5 lowers it.
            if ((index2 < 0 && minimalIndexDistance < size * 0.5)
                    || index2 > 0 && minimalIndexDistance > size * 0.5) {
                scrollYTo((int) (scrollTmp + mPicker.getElementHeight() * 0.2));
            } else {
                scrollYTo((int) (scrollTmp - mPicker.getElementHeight() * 0.2));
            }

            scrollToIndex(index);
        }
    }


    /**
     * Moves at most one element per call: any offset of a full element height or more shifts the
     * selection by one and resets both offsets to 0, whatever the overshoot.
     */
    public synchronized boolean scrollYTo(int y) {
        float elementHeight = mPicker.getElementHeight();

        // A full element scrolled: move the selection and reset the offset
        if (y >= elementHeight) {
            mPicker.getTouchController().getScrollPosition().setY(0);
            mPicker.moveElement(1);
            y = 0;
        } else if (y <= -elementHeight) {
            mPicker.getTouchController().getScrollPosition().setY(0);
            mPicker.moveElement(-1);
            y = 0;
        }

        mPicker.mAwakenScrollBars = true;
        mPicker.scrollTo(0, y);
        mPicker.mAwakenScrollBars = false;

        mPicker.postInvalidate();
        return true;
    }
}
