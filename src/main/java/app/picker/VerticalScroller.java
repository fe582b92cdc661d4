/*
 * Animates a picker along the Y axis the way the horizontal scroller does along X. scrollClamped
 * applies each offset and turns a whole element height of it into a one-item selection change.
 * fling decays a velocity frame by frame, step eases the offset back to zero, and onScrollTo steps
 * toward a target index, each requeuing through the inherited handler.
 */
package app.picker;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

public final class VerticalScroller extends ScrollController {

    /**
     * Crossing plus or minus one element height resets scrollEnd and shifts the selection; e.g.
     * element height 40 and y2 45 select the next item and scroll to 0.
     */
    public final synchronized void scrollClamped(int y2) {
        PickerBase picker = this.picker;
        float v0 = picker.getElementHeight();
        float dist = y2;

        if (dist >= v0) {
            picker.getTouchController().scrollState.scrollEnd = 0;
            picker.shiftSelection(1);
            y2 = 0;
        } else if (dist <= -v0) {
            picker.getTouchController().scrollState.scrollEnd = 0;
            picker.shiftSelection(-1);
            y2 = 0;
        }

        picker.internalScroll = true;
        picker.scrollTo(0, y2);
        picker.internalScroll = false;
        picker.postInvalidate();
    }

    @Override
    public final void fling(float velocityX, float velocityY, long startTime, long lastTime) {
        long currentTime = SystemClock.uptimeMillis();

        // Lasts 0.5 ms per unit of velocity; e.g. velocityY -800 gives 400 ms, at 100 ms speed is
        // about -370, and a 16 ms frame gives delta about -5.9, which raises the scroll offset by
        // 5.9.
        float durationMillis = 0.5f * Math.abs(velocityY);
        float timeToDecelerate = (float) (currentTime - startTime);
        if ((timeToDecelerate > 0.0f) || (timeToDecelerate < durationMillis)) {
            float speed = (float) (Math.cos((timeToDecelerate / durationMillis) * 1.570796f) * velocityY * 0.5);
            float delta = ((float) (currentTime - lastTime)) / 1000.0f * speed;
            if (Math.abs(delta) > 3.0f) {
                // Stops once the cosine flips the sign of speed away from velocityY, then falls
                // through to step.
                if (((speed > 0.0f) && (velocityY > 0.0f)) || ((speed < 0.0f) && (velocityY < 0.0f))) {
                    scrollClamped((int) (picker.getScrollY() - delta));
                    long time = SystemClock.uptimeMillis();
                    Message message = handler.obtainMessage(MessageHandler.MSG_FLING_SCROLL);
                    Bundle flingData = message.getData();
                    flingData.putFloat("ARG_VELOCITY_X", velocityX);
                    flingData.putFloat("ARG_VELOCITY_Y", velocityY);
                    flingData.putLong("startTime", startTime);
                    flingData.putLong("lastTime", time);
                    handler.sendMessageDelayed(message, 16);
                    return;
                }
            }

        }

        scheduleStep();
    }

    @Override
    public final void step() {
        int y2;
        PickerBase view = this.picker;
        y2 = view.getScrollY();

        // Eases 5 px per call toward zero without overshooting, e.g. -7 to -2 to 0.
        if (y2 > 0) {
            y2 -= 5;
            if (y2 < 0) {
                y2 = 0;
            }

            scrollClamped(y2);
        } else if (y2 < 0) {
            y2 += 5;
            if (y2 > 0) {
                y2 = 0;
            }

            scrollClamped(y2);
        }

        if (Math.abs(view.getScrollY()) != 0) {
            scheduleStep();
        }
    }

    @Override
    public final void onScrollTo(int position) {
        PickerBase picker = this.picker;
        int is = picker.getSelectedIndex();

        if (position == is) {
            scheduleStep();
        } else {
            int is_r = picker.getScrollY();
            int dc = picker.getAdapter().count();
            int v = position - is;
            int adistance = Math.abs(v);

            // E.g. count 10, selected 7, target 5 nudges negative by a fifth of a 40 px element, 8
            // px per 16 ms, so one item takes five calls; a distance of exactly half the count
            // goes positive.
            if ((v < 0) && (adistance < (dc * 0.5))) {
                scrollClamped((int) (is_r - (picker.getElementHeight() * 0.2)));
            } else {
                if (!((v > 0) && (adistance > (dc * 0.5)))) {
                    scrollClamped((int) (is_r + (picker.getElementHeight() * 0.2)));
                } else {
                    scrollClamped((int) (is_r - (picker.getElementHeight() * 0.2)));
                }
            }

            scheduleScrollTo(position);
        }
    }

    public VerticalScroller(PickerBase params) {
        super(params);
    }
}
