/*
 * Animates a picker along the X axis by moving its scroll offset and turning each whole element of
 * offset into a selection change. Every offset goes through scrollClamped, while fling, step and
 * onScrollTo each move a little and requeue themselves every 16 ms through the inherited handler.
 * A finished fling hands over to step, which eases the offset back to zero.
 */
package app.picker;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

public final class HorizontalScroller extends ScrollController {
    /**
     * Reaching a whole element width either way shifts the selection by one and restarts the
     * offset at 0, so afterwards the offset is 0 or within one element.
     */
    public final void scrollClamped(int i) {
        View view;
        PickerBase picker = this.picker;
        float width = picker.getElementWidth();
        float dist = i;

        if (dist >= width) {
            view = picker;
            picker.getTouchController().scrollState.scrollStart = 0;
            picker.shiftSelection(1);
            i = 0;
        } else {
            view = picker;
            if (dist <= -width) {
                picker.getTouchController().scrollState.scrollStart = 0;
                picker.shiftSelection(-1);
                i = 0;
            }
        }
        picker.internalScroll = true;
        view.scrollTo(i, 0);
        picker.internalScroll = false;
        picker.postInvalidate();
    }

    @Override
    public final void fling(float velocityX, float velocityY, long startTime, long lastTime) {
        long currentTime = SystemClock.uptimeMillis();
        // Speed follows a quarter cosine from half of velocityX down to 0 over 0.5 ms per unit of
        // velocity; e.g. velocityX 1000 gives 500 ms, and at 250 ms speed is about 354, so a 16 ms
        // frame moves about 5.7 px.
        float durationMillis = 0.5f * Math.abs(velocityX);
        float timeToDecelerate = (float) (currentTime - startTime);
        if ((timeToDecelerate > 0.0f) || (timeToDecelerate < durationMillis)) {
            float speed = (float) (Math.cos((timeToDecelerate / durationMillis) * 1.570796f) * velocityX * 0.5);
            float delta = ((float) (currentTime - lastTime)) / 1000.0f * speed;
            if (Math.abs(delta) > 3.0f) {
                // Continues only while speed keeps the sign of velocityX, so once the cosine turns
                // negative the fling ends; each repost keeps startTime and records a new lastTime.
                if (((speed > 0.0f) && (velocityX > 0.0f)) || ((speed < 0.0f) && (velocityX < 0.0f))) {
                    scrollClamped((int) (picker.getScrollX() - delta));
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
        int i = 0;
        View view = this.picker;
        int x = view.getScrollX();
        // Moves 5 px toward zero per call without overshooting, e.g. 12 to 7 to 2 to 0, and
        // reschedules until the offset is 0.
        if (x > 0) {
            x -= 5;
            if (x < 0) {
                x = 0;
            }
            scrollClamped(x);
        } else if (x < 0) {
            x += 5;
            if (x > 0) {
                x = 0;
            }
            scrollClamped(x);
        }
        if (Math.abs(view.getScrollX()) != i) {
            scheduleStep();
        }
    }

    @Override
    public final void onScrollTo(int position) {
        PickerBase picker = this.picker;
        int is = picker.getSelectedIndex();

        // At the target, only settle the offset; otherwise nudge by a fifth of the element height
        // and retry in 16 ms, going negative when the target is behind by under half the count or
        // ahead by over half, e.g. count 10, selected 2, target 8 goes negative.
        if (position == is) {
            scheduleStep();
        } else {
            int is_r = picker.getScrollX();
            int dc = picker.getAdapter().count();
            int v = position - is;
            int adistance = Math.abs(v);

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

    public HorizontalScroller(PickerBase pickerbase) {
        super(pickerbase);
    }
}
