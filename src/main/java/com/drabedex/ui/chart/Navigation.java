/*
 * Holds the chart's horizontal position and zoom: startIndex is the first visible data index,
 * scrollX is a pixel offset smaller than one step, and visiblePoints is how many points fit.
 * scrollX and scaleX add pixel moves, turn whole steps into startIndex changes through
 * moveStartIndex, keep the remainder in scrollX and then call refresh. The step size comes from
 * the last built ChartData, so both methods do nothing before a first build.
 */
package com.drabedex.ui.chart;

import android.os.Looper;

@SuppressWarnings("all")
public class Navigation {
    public float   scrollX        = 0;
    public int     startIndex     = 0;
    public float visiblePoints  = 6;
    public ChartView<?, ?> chartView;

    public Navigation(ChartView<?, ?> chartView) {
        this.chartView = chartView;
    }

    /**
     * After a move, checks whether movement in the same direction is still allowed; when it is
     * not, callers reset scrollX to 0 so the view stops at the edge.
     */
    public final boolean continueScrollX(float yval) {
        return (yval < 0 && isScrollToLeftAllowed()) || (yval > 0 && isScrollToRightAllowed());
    }

    public float getScrollX() {
        return scrollX;
    }

    public int getStartIndex() {
        // moveStartIndex can go below 0 when the series is shorter than visiblePoints, so the
        // value is clamped here.
        if(startIndex < 0){
            startIndex = 0;
        }
        return startIndex;
    }

    public int getVisiblePoints() {
        // visiblePoints is a float because zoom divides it; callers get it rounded down.
        return (int) visiblePoints;
    }

    public final boolean isScrollToLeftAllowed() {
        int maxCount = chartView.getSeriesLength();
        // Negative moves go toward later points and are allowed while points remain past the
        // visible window.
        return startIndex + visiblePoints < maxCount;
    }

    public final boolean isScrollToRightAllowed() {
        return startIndex > 0;
    }

    public final void moveStartIndex(int moveToStartIndex) {
        // A positive move lowers startIndex, toward earlier points. The result is clamped so the
        // window stays within the series.
        startIndex -= moveToStartIndex;
        if (startIndex < 0) {
            startIndex = 0;
        } else if (startIndex + visiblePoints >= chartView.getSeriesLength()) {
            startIndex = chartView.getSeriesLength() - getVisiblePoints();
        }
    }

    public void moveToLatestPoint(){
        // Runs at once on the main thread; otherwise it posts the same steps to the view's thread.
        // With 100 points and 6 visible, startIndex becomes 94.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            startIndex = chartView.getSeriesLength() - getVisiblePoints();
            if(startIndex < 0){
                startIndex = 0;
            }
            scrollX = 0;
            chartView.getScrollerHorizontal().stopAllAnimation();
            chartView.refresh();
        } else {
            chartView.post(new Runnable() {
                @Override
                public void run() {
                    startIndex = chartView.getSeriesLength() - getVisiblePoints();
                    if(startIndex < 0){
                        startIndex = 0;
                    }
                    scrollX = 0;
                    chartView.getScrollerHorizontal().stopAllAnimation();
                    chartView.refresh();
                }
            });
        }
    }

    public boolean scaleX(float scale) {
        ChartData<?, ?> chartData = chartView.getChartInfo();
        if(chartData == null){
            return false;
        }
        if (scale != 1) {
            int maxCount = chartView.getSeriesLength();
            // The new point count is visiblePoints divided by scale, so scale 2 turns 6 into 3 and
            // scale 0.5 turns 6 into 12. The count is kept between 2 and 3600, and a count above
            // the series length shows the whole series from the start.
            float scrollXVal = visiblePoints * (1 / scale);
            if (scrollXVal < 2) scrollXVal = 2;
            else if (scrollXVal > maxCount && scrollXVal <= 3600) {
                startIndex = 0;
                scrollX = 0;
                scrollXVal = maxCount;
            } else if (scrollXVal > 3600) {
                scrollXVal = 3600;
            }
            float scaleStartIndex = scrollXVal - visiblePoints;
            double step = chartData.getAxisXInfo().getPixelStep();
            // Set before the allowed checks below, so they use the new window size.
            visiblePoints = scrollXVal;

            // Moves by half the change in width to keep the centre still; going from 6 to 12
            // points at 40 px a step gives 6*40*0.5 = 120 px.
            float moveX = (float) (scaleStartIndex * step * .5);
            boolean moved = false;
            if ((moveX < 0 && isScrollToLeftAllowed()) || (moveX > 0 && isScrollToRightAllowed())) {
                double x = scrollX + moveX;
                int moveToStartIndex = (int) (x / step);
                if (moveToStartIndex != 0) {
                    scrollX = (float) (x - (moveToStartIndex * step));
                    moveStartIndex(moveToStartIndex);
                } else
                    scrollX += moveX;
                moved = continueScrollX(moveX);
                if (!moved) {
                    scrollX = 0;
                }
            }
            chartView.refresh();
        } else return false;
        return true;
    }

    public boolean scrollX(float xvals) {
        ChartData<?, ?> chartData = chartView.getChartInfo();
        if(chartData == null){
            return false;
        }
        boolean shouldInvalidate = false;
        if ((xvals < 0 && isScrollToLeftAllowed()) || (xvals > 0 && isScrollToRightAllowed())) {
            double step = chartData.getAxisXInfo().getPixelStep();
            double x = scrollX + xvals;
            // Whole steps in the offset become index moves. At 50 px a step, scrollX 10 plus 95
            // gives 105: startIndex drops by 2 and scrollX keeps 5.
            int moveToStartIndex = (int) (x / step);
            if (moveToStartIndex != 0) {
                scrollX = (float) (x - (moveToStartIndex * step));
                moveStartIndex(moveToStartIndex);
            } else
                scrollX += xvals;
            shouldInvalidate = continueScrollX(xvals);
            if (!shouldInvalidate) {
                scrollX = 0;
            }
            chartView.refresh();
        }
        return shouldInvalidate;
    }

    public void setVisiblePoints(int visiblePoints) {
        this.visiblePoints = visiblePoints;
    }
}
