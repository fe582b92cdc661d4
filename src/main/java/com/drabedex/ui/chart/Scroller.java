/*
 * Turns scroll, scale and fling requests into delayed messages on a Handler bound to the chart
 * view's looper, so the subclass callbacks onScroll, onScale and onFastScrollTick run on that
 * looper's thread. Every request first removes all pending scroll, scale and fling messages, so a
 * new gesture replaces whatever was queued. Scale travels in Message.arg1 as an int in
 * thousandths, while fling state travels as a FastScrollArgs object in Message.obj. Subclasses
 * keep a fling going by posting further ticks through mAnimHandler.
 */
package com.drabedex.ui.chart;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class Scroller {
  public Handler mAnimHandler;

  public ChartView<?, ?> chartView;

  public Scroller(ChartView<?, ?> aChartView) {
    chartView = aChartView;
    mAnimHandler = new ScrollHandler(aChartView.getLooper());
  }

  public Handler getAnimHandler() {
    return mAnimHandler;
  }

  public final class ScrollHandler extends Handler {
    public ScrollHandler(Looper aLooper) {
      super(aLooper);
    }

    public static final int ANIMATION_FAST_SCROLL = 20;
    public static final int ANIMATION_SCROLL      = 21;
    public static final int ANIMATION_SCALE       = 22;

    @Override
    public void handleMessage(Message aMessage) {

      if (aMessage.what == ANIMATION_FAST_SCROLL) {
        FastScrollArgs args = (FastScrollArgs) aMessage.obj;
        onFastScrollTick(args);
      } else if (aMessage.what == ANIMATION_SCROLL) {
        int dx = aMessage.arg1;
        onScroll(dx);
      } else if (aMessage.what == ANIMATION_SCALE) {
        // scale is sent as an integer in thousandths
        final float s = aMessage.arg1;
        // s is a float, so this is float division: arg1 1250 arrives as 1.25.
        onScale(s / 1000);
      }
    }
  }

  /**
   * Immutable snapshot of a fling, so each tick builds a new one rather than changing this one.
   */
  public class FastScrollArgs {
    public final float aVelocityX;
    public final float aVelocityY;
    public final long startTime;
    public final long lastTime;

    public FastScrollArgs(float aVelocityX, float aVelocityY, long startTime, long lastTime) {
      this.aVelocityX = aVelocityX;
      this.aVelocityY = aVelocityY;
      this.startTime = startTime;
      this.lastTime = lastTime;
    }
  }

  public abstract void onFastScrollTick(FastScrollArgs aArgs);

  public abstract void onScroll(float aDx);

  public abstract void onScale(float aScale);

  public ChartView<?, ?> getChartView() {
    return chartView;
  }

  public void scrollX(int aDx) {
    // Deltas with a magnitude under 3 are dropped before any pending animation is cleared: -2 is
    // ignored, -3 is sent.
    int minDx = 3;
    if (Math.abs(aDx) < minDx) {
      return;
    }
    // Clearing first means at most one scroll, scale or fling message is waiting when the new one
    // is posted.
    stopAllAnimation();
    Handler anim = getAnimHandler();
    Message msg = mAnimHandler.obtainMessage(ScrollHandler.ANIMATION_SCROLL);
    msg.arg1 = aDx;
    anim.sendMessageDelayed(msg, 10);
  }

  public void scaleX(float aScale) {
    stopAllAnimation();
    Handler anim = getAnimHandler();
    Message msg = mAnimHandler.obtainMessage(ScrollHandler.ANIMATION_SCALE);
    // The cast truncates toward zero, so 1.2345f is sent as 1234 and delivered as 1.234.
    msg.arg1 = (int) (1000 * aScale);
    anim.sendMessageDelayed(msg, 10);
  }

  public void startFastScroll(final float vX, final float vY) {
    stopAllAnimation();
    Handler anim = getAnimHandler();

    Message msg = mAnimHandler.obtainMessage(ScrollHandler.ANIMATION_FAST_SCROLL);
    // Both times start equal, so the first tick's elapsed time is roughly the 20 ms send delay.
    msg.obj = new FastScrollArgs(vX, vY, SystemClock.uptimeMillis(), SystemClock.uptimeMillis());
    anim.sendMessageDelayed(msg, 20);
  }

  public void onDetachedFromWindow() {
    stopAllAnimation();
  }

  public void stopAllAnimation() {
    mAnimHandler.removeMessages(ScrollHandler.ANIMATION_SCALE);
    mAnimHandler.removeMessages(ScrollHandler.ANIMATION_SCROLL);
    mAnimHandler.removeMessages(ScrollHandler.ANIMATION_FAST_SCROLL);
  }
}
