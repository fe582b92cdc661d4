/*
 * Holds the horizontal viewport: position is the first visible point index, visibleCount the
 * number of points shown, and offset a sub-point pixel shift. scroll turns pixel deltas into
 * whole-point moves plus a leftover offset, and scrollByPoints keeps the position inside the
 * series. reset jumps to the last points, running on the main thread.
 */
package chart;

import android.os.Looper;

public final class Navigation {

    public ChartView<?, ?> chart;
    public float offset;
    public int position;
    public float visibleCount;

    public final boolean canScrollForward(){
        // For example, position 94 with 6 visible in 100 points cannot move forward.
        return position + visibleCount < chart.getSeriesLength();
    }

    /**
     * Positive points move back toward index 0. The upper clamp keeps the last window full: with
     * 100 points and 6.5 visible, position becomes 94.
     */
    public final void scrollByPoints(final int points){
        this.position -= points;
        if(position < 0){
            position = 0;
        }else if(position + visibleCount >= chart.getSeriesLength()){
            position = chart.getSeriesLength() - (int)visibleCount;
        }
    }

    public final void reset(){
        // Off the main thread, the same work is posted to the view.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            this.position = chart.getSeriesLength() - (int)visibleCount;
            if(position < 0)
                position = 0;

            this.offset = 0f;
            chart.getScrollerHorizontal().cancelScroll();
            chart.scheduleRedraw();
        }else{
            chart.post(new Runnable() {
                @Override
                public final void run(){
                    position = chart.getSeriesLength() - (int)visibleCount;
                    if(position < 0)
                        position = 0;

                    offset = 0f;
                    chart.getScrollerHorizontal().cancelScroll();
                    chart.scheduleRedraw();
                }
            });
        }
    }

    /**
     * A negative delta moves forward. For example, step 20, offset 5 and delta -30 give -25, one
     * whole point (int -1.25 = -1), offset -5, and position advances by one. Returns true while
     * another move in the same direction is possible. At the edge the offset is zeroed and false
     * is returned, which stops a fling.
     */
    public final boolean scroll(final float deltaOffset){
        final ChartView<?, ?> chart = this.chart;
        final ChartInfo viewInfo = chart.getChartInfo();
        if(viewInfo == null) return false;
        boolean revert = false;
        if(deltaOffset < 0f && canScrollForward() || deltaOffset > 0f && this.position > 0){
            final double step = viewInfo.scale.step;
            final double offset = this.offset + deltaOffset;
            final int points = (int)(offset / step);
            if(points == 0){
                this.offset = (float)offset;
            }else{
                this.offset = (float)(offset - points * step);
                scrollByPoints(points);
            }

            if(deltaOffset < 0f && canScrollForward() || deltaOffset > 0f && this.position > 0)
                revert = true;

            if(!revert) this.offset = 0f;
            chart.scheduleRedraw();
        }
        return revert;
    }
}
