/*
 * Applies zoom, scroll and fling gestures to a chart's Navigation through Android messages handled
 * on the scroller's looper. Message 22 carries a zoom factor times 1000 in arg1, 21 a pixel delta
 * in arg1, and 20 a FlingState in obj that re-posts itself every 25 ms with decaying speed. All
 * three paths change navigation.position and navigation.offset, and then a redraw is scheduled,
 * either directly or through Navigation.scroll. cancelScroll drops every pending message of the
 * three kinds.
 */
package chart;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class ChartScroller {
    public ChartView<?, ?> chart;
    public ScrollHandler handler;

    /**
     * Snapshot of one fling step: velocity is the speed before decay, and lastTime is the uptime
     * at which that step ran, used to compute the elapsed time for the next step.
     */
    public final class FlingState {
        public final float velocity;
        public final float position;
        public final long startTime;
        public final long lastTime;
        public FlingState(final float speed, final float position, final long startTime, final long lastTime){
            this.velocity = speed;
            this.position = position;
            this.startTime = startTime;
            this.lastTime = lastTime;
        }
    }

    public final class ScrollHandler extends Handler{
        public ScrollHandler(final Looper looper){
            super(looper);
        }

        @Override
        public final void handleMessage(final Message msg) {
            if(msg.what == 22){ // Zoom
                // Higher factor values show fewer points (zoom in), lower values show more.
                final float factor = msg.arg1 / 1000f;
                final Navigation navigation = chart.getNavigation();
                final ChartView<?, ?> destination = navigation.chart;
                final ChartInfo viewInfo = destination.getChartInfo();
                // factor must be != 1 and chart info must be available
                if(viewInfo == null || factor == 1f) return;

                final int numSeries = destination.getSeriesLength(); // Data point count
                final float oldValue = navigation.visibleCount;
                // With factor 2 and 6 visible points, newValue is 3.
                final float newValue = 1f / factor * oldValue;

                final float finalValue;

                // Clamp to at least 2 points, at most the series length, or at most 3600. Hitting
                // the series length also rewinds to the first point with no offset.
                if(newValue < 2f){
                    finalValue = 2f;
                }else if(newValue > numSeries && newValue <= 3600){
                    finalValue = numSeries; // Max allowed
                    navigation.position = 0;
                    navigation.offset = 0f;
                }else if(newValue > 3600){
                    finalValue = 3600;
                }else{
                    finalValue = newValue;
                }

                final float delta = finalValue - oldValue; // Removed or added value count
                final double step = viewInfo.scale.step;
                navigation.visibleCount = finalValue;
                // Half the change in pixel width is applied as a scroll so the zoom keeps the view
                // centred. For example, going from 6 to 3 points with step 20 gives delta -3 and
                // deltaOffset -30.
                final float deltaOffset = (float)(delta * step * 0.5);

                // Same offset-to-points conversion as Navigation.scroll: whole steps move the
                // position, and the remainder stays as offset. If no further move is possible in
                // that direction afterwards, the offset is zeroed.
                if(deltaOffset < 0f && navigation.canScrollForward() || deltaOffset > 0f && navigation.position > 0){
                    final double newValue1 = navigation.offset + deltaOffset;
                    final int points = (int)(newValue1 / step);
                    if(points == 0){
                        navigation.offset = (float)newValue1;
                    }else{
                        navigation.offset = (float)(newValue1 - points *  step);
                        navigation.scrollByPoints(points);
                    }

                    if(!(deltaOffset < 0f && navigation.canScrollForward() || deltaOffset > 0f && navigation.position > 0)){
                        navigation.offset = 0f;
                    }
                }
                destination.scheduleRedraw();
            }else if(msg.what == 21){ // Scroll
                final float delta = (float)msg.arg1;
                chart.getNavigation().scroll(delta);
            }else if(msg.what == 20){ // Fling
                final FlingState f = (FlingState)msg.obj;
                // Fling only works when the enclosing scroller is a HorizontalScroller, because of
                // this cast.
                final HorizontalScroller scroller = (HorizontalScroller)ChartScroller.this;
                final long newTime = SystemClock.uptimeMillis();
                final float newSpeed = f.velocity * 0.950f; // Decrease speed
                final int sgn =
                        newSpeed > 0f ? 1 :
                                newSpeed < 0f ? -1 :
                                        0;
                // The speed is divided by the milliseconds since the last step. For example,
                // velocity 2000 decays to 1900, and after 25 ms gives 76 pixels for this step.
                final float finalSpeed = newSpeed / (newTime - f.lastTime); // deltaOffset

                // Continue scrolling with new deltaOffset
                if(sgn > 0 && finalSpeed > +3f || (sgn < 0 && finalSpeed < -3f)){
                    // Scroll shift view with deltaOffset in pixels
                    final boolean allowFling = scroller.chart.getNavigation().scroll(finalSpeed);

                    // scroll returns false once the edge is reached, which ends the fling chain.
                    if(allowFling){
                        // Schedule new deltaOffset message after 0,025 seconds
                        final FlingState state1 = scroller.new FlingState(newSpeed,
                                f.position,
                                f.startTime,
                                newTime);

                        final Message m = scroller.handler.obtainMessage(20);
                        m.obj = state1;
                        // The next step is timed from this step's uptime, so the chain keeps a 25
                        // ms cadence.
                        scroller.handler.sendMessageAtTime(m, newTime + 25);
                    }
                }
            }
        }
    }

    /**
     * Must run on a scroller whose handler is non-null; ChartView calls it before nulling the
     * handler on detach.
     */
    public final void cancelScroll() {
        handler.removeMessages(22);
        handler.removeMessages(21);
        handler.removeMessages(20);
    }
}
