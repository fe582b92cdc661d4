/*
 * Base for the axis scrollers: it holds the picker and a handler that turns delayed messages into
 * calls to step, onScrollTo or fling. Each animation frame is one message handled about 16 ms
 * after the last, and subclasses requeue through the schedule methods.
 */
package app.picker;

import android.os.Handler;
import android.os.Message;

public abstract class ScrollController {
    public final PickerBase<?> picker;
    /**
     * Handler() binds to the Looper of the constructing thread, so a scroller must be created on a
     * thread that has one, and all callbacks run there.
     */
    public final MessageHandler handler = new MessageHandler();
    public abstract void fling(float x2, float y2, long timestamp, long lastTimeStamp);

    public abstract void step();

    public abstract void onScrollTo(int position);

    public ScrollController(final PickerBase<?> picker) {
        this.picker = picker;
    }

    public final void scheduleStep() {
        // Removing any pending step first keeps at most one queued, so repeated calls don't speed
        // the animation up.
        handler.removeMessages(MessageHandler.MSG_SCROLLER);
        handler.sendEmptyMessageDelayed(MessageHandler.MSG_SCROLLER, 16);
    }

    public final class MessageHandler extends Handler {
        static final int MSG_SCROLL_TO = 30;
        static final int MSG_SCROLLER = 10;
        static final int MSG_FLING_SCROLL = 20;

        @Override
        public final void handleMessage(Message message) {
            if (message.what == 30) {
                onScrollTo(message.arg1);
            } else if (message.what == MSG_SCROLLER) {
                step();
            } else if (message.what == MSG_FLING_SCROLL) {
                // These keys must match the ones the subclasses' fling writes.
                float velocityX = message.getData().getFloat("ARG_VELOCITY_X");
                float velocityY = message.getData().getFloat("ARG_VELOCITY_Y");
                long startTime = message.getData().getLong("startTime");
                long lastTime = message.getData().getLong("lastTime");
                fling(velocityX, velocityY, startTime, lastTime);
            }
        }
    }

    public final void scheduleScrollTo(int count) {
        Handler handlerCopy = handler;
        // Only the latest target stays queued; arg1 carries the position.
        handlerCopy.removeMessages(MessageHandler.MSG_SCROLL_TO);
        Message message = Message.obtain();
        message.what = MessageHandler.MSG_SCROLL_TO;
        message.arg1 = count;
        handlerCopy.sendMessageDelayed(message, 16);
    }
}
