/*
 * Runs the crossfade for a CompareDrawable as a self-rescheduling message loop. Each message
 * raises the incoming frame's alpha by 10 and posts again after 30 ms; when the frame is fully
 * shown it becomes current, and the loop waits 2 s before fading in the following frame. Frames
 * cycle in list order.
 */
package com.drabedex.ui.value;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class CrossfadeHandler extends Handler
{
    public final CompareDrawable drawable;

    public CrossfadeHandler(CompareDrawable drawable) {
        this.drawable = drawable;
    }

    public final CompareDrawable.Frame nextFrame(CompareDrawable.Frame frame) {
        ArrayList frames = drawable.frames;
        // A frame missing from the list gives indexOf -1 and so index 0, and the last frame wraps
        // to the first.
        int index = frames.indexOf(frame) + 1;
        if (index >= frames.size()) {
            index = 0;
        }
        return (CompareDrawable.Frame) frames.get(index);
    }

    @Override
    public final void handleMessage(Message message) {
        CompareDrawable drawable = this.drawable;
        // With no current frame or fewer than two frames nothing is posted again, which ends the
        // loop.
        if (drawable.current != null && drawable.frames.size() > 1) {
            CompareDrawable.Frame next = nextFrame(drawable.current);
            int alpha = next.bitmapPaint.getAlpha() + 10;
            // Starting from 0, the alpha goes from 10 to 250 in 25 steps; the 26th message reaches
            // 260, clamps to 255, promotes the frame and resets the following one to 0.
            if (alpha >= 255) {
                next.bitmapPaint.setAlpha(255);
                next.textPaint.setAlpha(255);
                drawable.current = next;
                drawable.next = nextFrame(next);
                drawable.next.bitmapPaint.setAlpha(0);
                drawable.next.textPaint.setAlpha(0);
                drawable.handler.sendEmptyMessageDelayed(0, 2000);
            } else {
                next.bitmapPaint.setAlpha(alpha);
                next.textPaint.setAlpha(alpha);
                drawable.next = next;
                drawable.current.textPaint.setAlpha(255 - alpha);
                drawable.handler.sendEmptyMessageDelayed(0, 30);
            }
            drawable.invalidateSelf();
        }
    }
}
