/*
 * Horizontal scroller that passes scroll and scale messages to the chart navigation's x axis and
 * runs a fling as a chain of ticks. Each tick lowers the velocity by 5% and posts the next tick 25
 * ms later.
 */
package com.drabedex.ui.chart;

import android.os.Message;
import android.os.SystemClock;

public class ScrollerHorizontal extends Scroller {
  public ScrollerHorizontal(ChartView<?, ?> aChartView) {
    super(aChartView);
  }

  @Override
  public void onFastScrollTick(FastScrollArgs aArgs) {
    long curentTime = SystemClock.uptimeMillis();

    // Velocity loses 5% on each tick, so the fling slows down over time.
    float vX = aArgs.aVelocityX * 0.95f;

    float dt = curentTime - aArgs.lastTime;

    int sX = 0;
    if (vX > 0) {
      sX = 1;
    } else if (vX < 0) {
      sX = -1;
    }

    // Step is velocity divided by the milliseconds since the previous tick: vX 950 with dt 25
    // gives a step of 38.
    float stepX = vX / dt;

    // keep scrolling while the step is large enough and the navigation accepted it
    boolean stop =
        (sX > 0 && stepX > 3 || sX < 0 && stepX < -3) && getChartView().getNavigation().scrollX(stepX);

    // A true value means keep going. The chain ends once the step is 3 or less in magnitude, or
    // when navigation.scrollX returns false. Because && short-circuits, a step that is too small
    // is never passed to the navigation.
    if (stop) {
      Message msg = mAnimHandler.obtainMessage(ScrollHandler.ANIMATION_FAST_SCROLL);
      msg.obj = new FastScrollArgs(vX, aArgs.aVelocityY, aArgs.startTime, curentTime);
      final long delay = 25;
      // Scheduled on the uptime clock, the same clock Handler uses, so the 25 ms delay is measured
      // from this tick's timestamp.
      mAnimHandler.sendMessageAtTime(msg, curentTime + delay);
    }
  }

  @Override
  public void onScroll(float dx) {
    getChartView().getNavigation().scrollX(dx);
  }

  @Override
  public void onScale(float aScale) {
    getChartView().getNavigation().scaleX(aScale);
  }
}
