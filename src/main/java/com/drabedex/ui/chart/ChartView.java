/*
 * Renders a chart off the UI thread into a bitmap and then copies that bitmap to the screen.
 * refresh sends a message to a background HandlerThread, which runs buildChart under seriesLock.
 * buildChart lays out five element slots, gets or creates the cached ChartData for the current
 * SeriesProvider and builds each visible element. It then draws them into a pooled bitmap and
 * swaps that bitmap in under bitmapLock. onDraw on the UI thread only copies the current bitmap.
 * Navigation holds the scroll and zoom state that drawing reads. Detaching stops the thread, and
 * reattaching starts it again.
 */
package com.drabedex.ui.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drabedex.ui.chart.data.Series;
import com.drabedex.ui.chart.utils.RobotoLightFont;
import com.drabedex.ui.chart.utils.SeriesProvider;
import com.drabedex.utils.Size;
import com.drabedex.utils.charts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class ChartView<X, Y> extends View{
    
    public Style               style;
    public ChartGestureDetector touchController;

    /**
     * Guards the bitmap field between the build thread that swaps it and onDraw on the UI thread.
     */
    public final Object bitmapLock     = new Object();
    /**
     * Guards the series list, the chart data cache and the elements between the UI thread and
     * the build thread.
     */
    public final Object seriesLock     = new Object();
    /**
     * Set when the thread is stopped on detach, so onAttachedToWindow knows to start a new one.
     */
    public boolean handlerThreadQuit;
    public HandlerThread   handlerThread;
    public Handler         asyncHandler;

    /**
     * One slot per Position, indexed by its ordinal; empty elements fill the slots until
     * setElement replaces them.
     */
    public ChartElement[] elements = new ChartElement[]{
            new ChartElement.EmptyChartElement(),
            new ChartElement.EmptyChartElement(),
            new ChartElement.EmptyChartElement(),
            new ChartElement.EmptyChartElement(),
            new ChartElement.EmptyChartElement()
    };

    public List<ChartSeriesView<X, Y>> mSeries     = new ArrayList<>();
    /**
     * ChartData, once built for a provider, is reused until resetCache or removeAllSeries clears
     * it.
     */
    public HashMap<SeriesProvider<X, Y>, ChartData<X, Y>>  chartDataCache  = new HashMap<>();
    public Navigation          navigation;
    public ScrollerHorizontal  scrollerHorizontal;
    public ChartProperty       chartProperty = new ChartProperty();
    /**
     * The ChartData of the last build; it stays null until a chart with points has been built,
     * which isEmptyChart and touch handling check.
     */
    public ChartData<X,Y>      chartInfo;
    public Paint               bitmapPaint;
    public Bitmap              bitmap;
    public BitmapCache         bitmapCache;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapPaint     = new Paint();
        bitmapCache     = new BitmapCache();
        handlerThread   = new HandlerThread("ChartViewThread", Process.THREAD_PRIORITY_DEFAULT);
        handlerThread.start();
        asyncHandler    = new Handler(handlerThread.getLooper(), asyncHandlerCallback);
        // Navigation must exist before Style, because the Style constructor passes the
        // visiblePoints attribute to it.
        navigation      = new Navigation(this);
        scrollerHorizontal  = new ScrollerHorizontal(this);
        style  = new Style(context, attrs);
        touchController = new ChartGestureDetector(this);
    }

    public ChartSeriesView<X, Y> addSeries(Series<X, Y> series){
        ChartSeriesView chartSeries = new ChartSeriesView(series, this);
        synchronized (seriesLock) {
            mSeries.add(chartSeries);
        }
        return chartSeries;
    }

    /**
     * Runs on the build thread with seriesLock held, through asyncHandlerCallback.
     */
    public void buildChart(){
        int width       = getWidth();
        int height      = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop  = getPaddingTop();
        int right       = width - getPaddingRight();
        int bottom      = height - getPaddingBottom();

        // A view that has not been measured has nothing to draw into, so the build stops before
        // any layout.
        if(width == 0 || height == 0){
            return;
        }

        SeriesProvider<X, Y> seriesProvider = new SeriesProvider(this);
        onLayoutElements(paddingLeft, paddingTop, right, bottom, seriesProvider);

        // Layout runs even with no data, so element bounds stay current, but the rest of the build
        // needs at least one point.
        if(getSeriesLength() == 0){
            return;
        }

        ChartData<X, Y> chartData = getChartData(seriesProvider);

        for(ChartElement element: elements){
            if(element.isVisible()) {
                element.onBuildView(chartData);
            }
        }

        // Set before drawing, because onDrawBitmap reads chartInfo instead of taking it as an
        // argument.
        this.chartInfo = chartData;
        Bitmap bitmap   = bitmapCache.get(width, height);
        Canvas canvas   = new Canvas(bitmap);
        onDrawBitmap(canvas);

        synchronized (bitmapLock) {
            // The old bitmap goes back to the pool and is only reused on a later build, after the
            // UI thread stops drawing it.
            if(this.bitmap != null){
                bitmapCache.add(this.bitmap);
            }
            this.bitmap = bitmap;
        }
        postInvalidate();
    }

    public final ChartData<X, Y> getChartData(SeriesProvider<X, Y> seriesProvider) {
        // On a cache miss the data is sized to the centre element's bounds, and each visible
        // element gets onPreBuild once before the data is stored.
        ChartData chartData = chartDataCache.get(seriesProvider);
        if(chartData == null){
            chartData = new ChartData<X, Y>(this, seriesProvider, getElement(Position.CENTER).getBounds());
            for(ChartElement element: elements){
                if(element.isVisible()) {
                    element.onPreBuild(chartData);
                }
            }
            chartDataCache.put(seriesProvider, chartData);
        }
        return chartData;
    }

    public ChartData<X, Y> getChartInfo() {
        return chartInfo;
    }

    public ChartProperty getChartProperty() {
        return chartProperty;
    }

    public ChartElement getElement(final Position position) {
        return elements[position.ordinal()];
    }

    public Looper getLooper(){
        return handlerThread.getLooper();
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public ScrollerHorizontal getScrollerHorizontal() {
        return scrollerHorizontal;
    }

    public List<ChartSeriesView<X, Y>> getSeries() {
        return mSeries;
    }

    /**
     * Length of the longest series; 0 with no series. Navigation clamps its indexes against this
     * value.
     */
    public int getSeriesLength() {
        int maxCount = 0;
        if(mSeries != null && !mSeries.isEmpty()) {
            for (ChartSeriesView series : mSeries) {
                if (series.size() > maxCount) {
                    maxCount = series.size();
                }
            }
        }
        return maxCount;
    }

    public Style getStyle() {
        return style;
    }

    public ChartGestureDetector getTouchController() {
        return touchController;
    }

    public final boolean isEmptyChart(){
        return chartInfo == null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new thread is started only after an earlier detach stopped one, and refresh rebuilds
        // the chart because the bitmap was recycled.
        if (handlerThreadQuit) {
            handlerThreadQuit = false;
            handlerThread   = new HandlerThread("ChartViewThread", Process.THREAD_PRIORITY_DEFAULT);
            handlerThread.start();
            asyncHandler    = new Handler(handlerThread.getLooper(), asyncHandlerCallback);
            refresh();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            scrollerHorizontal.onDetachedFromWindow();
            // Removes pending builds first; on API 18 and later, quitSafely still lets messages
            // already due finish.
            if(asyncHandler != null)
                asyncHandler.removeCallbacksAndMessages(null);
            if (handlerThread != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handlerThread.quitSafely();
                } else {
                    handlerThread.quit();
                }
                handlerThreadQuit = true;
            }
            if(bitmap != null){
                bitmap.recycle();
                bitmap = null;
            }
            bitmapCache.onDestroy();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        synchronized (bitmapLock){
            if(bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            }
        }
    }

    /**
     * Each element is clipped to its bounds and drawn in its own coordinates. The background is
     * drawn before the scroll shift, and only scrolling elements move by scrollX.
     */
    public void onDrawBitmap(Canvas canvas) {
        ChartData<X, Y> chartData = this.chartInfo;
        float scrollX = navigation.getScrollX();
        for(ChartElement element: elements){
            Rect bounds = element.getBounds();
            if(!bounds.isEmpty() && element.isVisible()) {
                canvas.save();
                canvas.clipRect(bounds);
                canvas.translate(bounds.left, bounds.top);
                element.onBackgroundDraw(canvas, chartData);
                if(element.isScrollX()){
                    canvas.translate(scrollX, 0);
                }
                element.onDraw(canvas, chartData);
                canvas.restore();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every layout pass asks for a rebuild, because element bounds depend on the view size.
        refresh();
    }

    /**
     * Top and bottom take the full width first; left and right fit between them, and the centre
     * gets the rest. In a 400x300 view with top height 20, bottom 30 and left width 50, the centre
     * is x 50 to 400 and y 20 to 270.
     */
    public final void onLayoutElements(int left, int top, int right, int bottom, SeriesProvider<X, Y> seriesProvider) {
        ChartElement element = getElement(Position.TOP);
        if (element.isVisible()) {
            Size size = element.getMinSize(seriesProvider);
            element.onLayout(left, top, right, (int) (top + size.getHeight()));
            top += size.getHeight();
        }
        element = getElement(Position.BOTTOM);
        if (element.isVisible()) {
            Size size = element.getMinSize(seriesProvider);
            element.onLayout(left, (int) (bottom - size.getHeight()), right, bottom);
            bottom -= size.getHeight();
        }
        element = getElement(Position.LEFT);
        if (element.isVisible()) {
            Size size = element.getMinSize(seriesProvider);
            element.onLayout(left, top, (int) (left + size.getWidth()), bottom);
            left += size.getWidth();
        }
        element = getElement(Position.RIGHT);
        if (element.isVisible()) {
            Size size = element.getMinSize(seriesProvider);
            element.onLayout((int) (right - size.getWidth()), top, right, bottom);
            right -= size.getWidth();
        }
        ChartElement view = getElement(Position.CENTER);
        if (view.isVisible()) {
            view.onLayout(left, top, right, bottom);
        }
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until a chart has been built once.
        if(!isEmptyChart()){
            return touchController.onTouchEvent(event);
        }
        return false;
    }

    public Handler.Callback asyncHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            synchronized (seriesLock) {
                buildChart();
            }
            return true;
        }
    };

    public void refresh(){
        // Removing pending message 0 first merges quick repeated refreshes into one build.
        asyncHandler.removeMessages(0);
        asyncHandler.sendEmptyMessage(0);
    }

    public void removeAllSeries() {
        // Elements and the data cache are cleared with the series under the same lock, so a build
        // cannot mix old data with the emptied list.
        synchronized (seriesLock) {
            mSeries.clear();
            for(ChartElement element: elements){
                element.clear();
            }
            resetCache();
        }
    }

    public void resetCache(){
        synchronized (seriesLock) {
            chartDataCache.clear();
        }
    }

    public void setElement(final ChartElement view, final Position pos) {
        elements[pos.ordinal()] = view;
        view.onAttach(this);
    }

    public enum Position {
        TOP, BOTTOM, LEFT, RIGHT, CENTER
    }

    /**
     * Reads the ChartView XML attributes; defaults are a 4 px path width, 18 px text and 6 visible
     * points.
     */
    public class Style {
        public Context              context;
        public Paint seriesPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Paint gridPaint       = new Paint();
        public Paint textPaint       = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Paint emptyTextPaint;

        public Style(Context context, AttributeSet attrs) {
            this.context = context;
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ChartView);

            Typeface typeFace = RobotoLightFont.getInstance(context);

            seriesPathPaint.setColor(Color.parseColor("#FFCC1F1F"));
            seriesPathPaint.setStyle(Paint.Style.STROKE);
            seriesPathPaint.setStrokeJoin(Paint.Join.ROUND);
            seriesPathPaint.setStrokeCap(Paint.Cap.ROUND);
            int pathWidth = attributes.getDimensionPixelSize(R.styleable.ChartView_pathWidth, 4);
            seriesPathPaint.setStrokeWidth(pathWidth);

            int fontColor = attributes.getColor(R.styleable.ChartView_fontColor, Color.parseColor("#FFF0F0F0"));
            int fontSize  = attributes.getDimensionPixelSize(R.styleable.ChartView_fontSize, 18);
            textPaint.setColor(fontColor);
            textPaint.setTextSize(fontSize);
            textPaint.setTypeface(typeFace);
            emptyTextPaint = new Paint(textPaint);
            emptyTextPaint.setTextAlign(Paint.Align.CENTER);
            emptyTextPaint.setTextSize(24);
            emptyTextPaint.setTypeface(typeFace);

            int gridColor = attributes.getColor(R.styleable.ChartView_gridColor, 0xF0606060);
            gridPaint.setColor(gridColor);
            int pointsVisible = attributes.getInt(R.styleable.ChartView_visiblePoints, 6);
            navigation.setVisiblePoints(pointsVisible);

        }

        public Paint getGridPaint() {
            return gridPaint;
        }

        public Paint getSeriesPathPaint() {
            return seriesPathPaint;
        }

        public Paint getTextPaint() {
            return textPaint;
        }
    }

    public class BitmapCache
    {
        public Bitmap.Config conf      = Bitmap.Config.ARGB_8888;
        public List<Bitmap> bitmaps    = new ArrayList<>();
        private BitmapCache() {
        }

        public synchronized void add(Bitmap bitmap){
            bitmaps.add(bitmap);
        }

        /**
         * Once three bitmaps are pooled, the oldest is reused and cleared to transparent when its
         * size matches; otherwise a new one is allocated.
         */
        public synchronized Bitmap get(int width, int height){
            if(bitmaps.size() >= 3) {
                Bitmap bitmap = bitmaps.remove(0);
                if(bitmap.getWidth() == width && bitmap.getHeight() == height) {
                    bitmap.eraseColor(0);
                    return bitmap;
                }
                bitmap.recycle();
            }
            return Bitmap.createBitmap(width, height, conf);
        }

        public synchronized void onDestroy(){
            for(Bitmap bitmap: bitmaps){
                bitmap.recycle();
            }
            bitmaps.clear();
        }
    }

}
