/*
 * Turns raw touch events on a chart into horizontal navigation: pinches call
 * scrollerHorizontal.scaleX, drags call scrollX and fast flings start a fast scroll. onTouchEvent
 * is the entry point; it feeds every event to the scale detector and feeds the plain gesture
 * detector only when no pinch is in progress. It also tells the parent view whether it may
 * intercept touches, so a mostly vertical drag can pass to an enclosing scroll container.
 */
package com.drabedex.ui.chart;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ChartGestureDetector implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {

    /**
     * True while this detector has asked the parent not to intercept; set on down, cleared on up,
     * cancel or a vertical drag.
     */
    public boolean interceptTouchEvent;

    public ChartView<?,?>                     chartView;
    public final ScrollerHorizontal scrollerHorizontal;
    public       ScaleGestureDetector scaleGestureDetector;
    public       GestureDetector      gestureDetector;


    public ChartGestureDetector(ChartView<?,?> chartView) {
        this.chartView = chartView;
        // Return value is discarded.
        chartView.getNavigation();
        this.scrollerHorizontal = chartView.getScrollerHorizontal();
        Context context = chartView.getContext();
        this.scaleGestureDetector = new ScaleGestureDetector(context, this);
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stops any running scroll or fling as soon as a finger touches; returning true lets the
        // gesture detector report later events.
        scrollerHorizontal.stopAllAnimation();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontal flings at or below 10 px/s are ignored; either way false is returned.
        if (Math.abs(velocityX) > 10)
            scrollerHorizontal.startFastScroll(velocityX, velocityY);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        scrollerHorizontal.scaleX(factor);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A mostly vertical move while holding the touch, e.g. distanceY 15 and distanceX 3,
        // releases it to the parent and skips scrolling for this event.
        if (interceptTouchEvent && Math.abs(distanceY) > 10 && Math.abs(distanceX) < 10) {
            interceptTouchEvent = false;
            chartView.getParent().requestDisallowInterceptTouchEvent(interceptTouchEvent);
            return false;
        }
        // Any other move claims the touch again before scrolling.
        if (!interceptTouchEvent) {
            interceptTouchEvent = true;
            chartView.getParent().requestDisallowInterceptTouchEvent(interceptTouchEvent);
        }
        // distanceX is the previous X minus the current X, so it is negated: dragging right by 12
        // px gives distanceX -12 and scrolls by +12. The int cast drops fractions, so sub-pixel
        // moves scroll nothing.
        scrollerHorizontal.scrollX((int)-distanceX);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        System.out.println();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public synchronized boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptTouchEvent = true;
                chartView.getParent().requestDisallowInterceptTouchEvent(interceptTouchEvent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                interceptTouchEvent = false;
                chartView.getParent().requestDisallowInterceptTouchEvent(interceptTouchEvent);
                break;
        }
        scaleGestureDetector.onTouchEvent(event);
        // During a pinch the event is consumed without reaching the gesture detector, so scrolls
        // and flings do not fire mid-scale.
        return (!scaleGestureDetector.isInProgress())? gestureDetector.onTouchEvent(event) : true;
    }
}
