/*
 * Renders chart series off the UI thread into a pooled bitmap, and onDraw only blits the latest
 * finished bitmap. scheduleRedraw posts redraw to a private HandlerThread. redraw carves the
 * padded area into five renderer slots, finds or builds a ChartInfo for the current ChartKey, and
 * draws every visible renderer clipped to its bounds, shifting scrolling ones by the navigation
 * offset. The result is swapped into cachedBitmap under bitmapLock, and postInvalidate triggers
 * onDraw. The scroller's handler uses the render thread's looper, so scroll messages and redraws
 * run on the same thread. Touch input goes to TouchController only after the first ChartInfo
 * exists.
 */
package chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import app.AppServices;
import app.chart.ArraySeries;
import cache.ChartKey;
import data.DataPoint;
import geometry.FloatPoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import res.StyleableIds;

public class ChartView<X, Y> extends View {

	public final BitmapPool bitmapPool = new BitmapPool();

	public ChartInfo<X, Y> chartInfo;
	/**
	 * One ChartInfo per ChartKey built from the view's state. init runs only when an entry is
	 * first created, and ResetTask clears the map.
	 */
	public final HashMap<ChartKey<X, Y>, ChartInfo<X, Y>> chartCache = new HashMap<>();
	public final ChartProperty chartProperty = new ChartProperty();
	/**
	 * Written on the render thread and read in onDraw on the UI thread; both accesses hold
	 * bitmapLock.
	 */
	public Bitmap cachedBitmap;
	public final Object bitmapLock = new Object();
	public final Paint paint = new Paint();

	/**
	 * A single Runnable instance lets scheduleRedraw remove an already-pending redraw before
	 * posting.
	 */
	public final Runnable redrawTask = () -> ChartView.this.redraw();
	public final ResetTask clearTask = new ResetTask(this);

	public final Navigation navigation;
	public final HorizontalScroller scroller;

	public final ChartStyle style;
	public final TouchController touchController;

	public Handler renderHandler;
	public HandlerThread renderThread;

	/**
	 * redraw relies on this order: index 0 top, 1 bottom, 2 left, 3 right, 4 center.
	 */
	public final SeriesRenderer[] renderers = {
			new SeriesRenderer.BasicRenderer<X, Y>(), // Top
			new SeriesRenderer.BasicRenderer<X, Y>(), // Bottom
			new SeriesRenderer.BasicRenderer<X, Y>(), // Left
			new SeriesRenderer.BasicRenderer<X, Y>(), // Right
			new SeriesRenderer.BasicRenderer<X, Y>(), // Center
	};

	public final ArrayList<Series<X, Y>> series = new ArrayList<>();

	/**
	 * hasValue is true as soon as one point has a non-null value. It is false for an empty point
	 * list or when all values are null.
	 */
	public final void addSeries(final ArraySeries<X, Y> arraySeries) {
		Series<X, Y> series1 = new Series<X, Y>(0);
		series1.data = arraySeries;
		
		boolean hasValidData = false;
		
		for (final DataPoint<X, Y> point : arraySeries.points) {
			if (point.getValue() != null) {
                hasValidData = true;
				break;
			}
		}
		series1.hasValue = hasValidData;
		
		series.add(series1);
	}

	public ChartView(Context context, AttributeSet attrs){
		super(context, attrs);
		bitmapPool.bitmaps = new ArrayList<>();
		bitmapPool.config = Bitmap.Config.ARGB_8888;
		// The render thread must be started before the ScrollHandler is built, since getLooper
		// reads renderThread.
		this.renderThread = new HandlerThread("ChartViewThread", Process.THREAD_PRIORITY_DEFAULT);
		this.renderThread.start();
		this.renderHandler = new Handler(renderThread.getLooper());
		Navigation navigation = new Navigation();
		navigation.offset = 0f;
		navigation.position = 0;
		navigation.visibleCount = 6f;
		navigation.chart = this;
		this.navigation = navigation;
		HorizontalScroller scroller = new HorizontalScroller();
		scroller.chart = this;
		scroller.handler = scroller.new ScrollHandler(getLooper());
		this.scroller = scroller;
		ChartStyle style = new ChartStyle();
		style.gridPaint = new Paint();
		style.targetPaint = new Paint();
		style.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		style.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ChartView);
		// The typeface is loaded once and shared through AppServices by every ChartView.
		if (AppServices.typeface == null)
			AppServices.typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		Typeface typeface = AppServices.typeface;
		style.linePaint.setColor(0xffcc1f1f);
		style.linePaint.setStyle(Paint.Style.STROKE);
		style.linePaint.setStrokeJoin(Paint.Join.ROUND);
		style.linePaint.setStrokeCap(Paint.Cap.ROUND);
		style.linePaint.setStrokeWidth(a.getDimensionPixelSize(StyleableIds.ChartView_pathWidth, 4));
		style.labelPaint.setColor(a.getColor(StyleableIds.ChartView_fontColor, 0xfff0f0f0));
		style.labelPaint.setTextSize(a.getDimensionPixelSize(StyleableIds.ChartView_fontSize, 18));
		style.labelPaint.setTypeface(typeface);
		Paint titlePaint = new Paint(style.labelPaint);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTextSize(24.0F);
		titlePaint.setTypeface(typeface);
		style.gridPaint.setColor(a.getColor(StyleableIds.ChartView_gridColor, 0xf0606060));
		style.targetPaint.setColor(a.getColor(StyleableIds.ChartView_targetLineColor, 0xf0ff6060));
		style.targetPaint.setStrokeWidth(a.getDimensionPixelSize(StyleableIds.ChartView_targetLineWidth, 4));
		// The XML attribute overrides the 6 set above, with the same default.
		navigation.visibleCount = a.getInt(StyleableIds.ChartView_visiblePoints, 6);
		this.style = style;
		this.touchController = new TouchController(this);
	}

	/**
	 * Runs on the render thread. Each edge renderer takes its measured size from the remaining
	 * rectangle. For example, in a 400x300 view with no padding, a top renderer measuring 30 high
	 * gets 0..30, and the following slots start at y=30. The center renderer gets whatever is
	 * left.
	 */
	public void redraw(){
		final int width = getWidth();
		final int height = getHeight();

		int top = this.getPaddingTop();
		int right = width - this.getPaddingRight();
		int left = this.getPaddingLeft();
		int bottom = height - this.getPaddingBottom();

		// A view that has not been laid out yet keeps its current bitmap untouched.
		if (width == 0 || height == 0)
			return;

		ChartKey<X, Y> key = new ChartKey<>(this);
		SeriesRenderer top1 = renderers[0];
		SeriesRenderer bottom1 = renderers[1];
		SeriesRenderer left1 = renderers[2];
		SeriesRenderer right1 = renderers[3];
		SeriesRenderer str = renderers[4];

		if (top1.isVisible()) {
			FloatPoint size = top1.measure(key);
			top1.layout(left, top, right, (int)(top + size.y));
			top = (int)(top + size.y);
		}
		if (bottom1.isVisible()) {
			FloatPoint size = bottom1.measure(key);
			bottom1.layout(left, (int)(bottom - size.y), right, bottom);
			bottom = (int)(bottom - size.y);
		}
		if (left1.isVisible()) {
			FloatPoint size = left1.measure(key);
			left1.layout(left, top, (int)(left + size.x), bottom);
			left = (int)(left + size.x);
		}
		if (right1.isVisible()) {
			FloatPoint size = right1.measure(key);
			right1.layout((int)(right - size.x), top, right, bottom);
			right = (int)(right - size.x);
		}
		if (str.isVisible())
			str.layout(left, top, right, bottom);

		Bitmap bitmap = null;
		// With no points, bitmap stays null, so the swap below clears cachedBitmap and onDraw
		// draws nothing.
		if (getSeriesLength() > 0) {

			ChartInfo<X, Y> viewInfo = chartCache.get(key);
			if (viewInfo == null) {
				// Uses the center bounds, which were laid out earlier in this call.
				viewInfo = new ChartInfo<X, Y>(this, key, renderers[4].bounds);
				for (SeriesRenderer r : renderers) {
					if (r.isVisible()) r.init(viewInfo);
				}
				chartCache.put(key, viewInfo);
			}

			// Renderers update on every redraw, even when the ChartInfo came from the cache.
			for (SeriesRenderer r : renderers) {
				if (r.isVisible()) r.update(viewInfo);
			}

			this.chartInfo = viewInfo;

			// A pooled bitmap comes back erased; otherwise a new one is allocated.
			bitmap = bitmapPool.obtain(width, height);
			final Canvas canvas = new Canvas(bitmap);

			final ChartInfo<X, Y> info1 = this.chartInfo;
			final float translateX = navigation.offset;

			for (int i = 0, length = renderers.length; i < length; i++) {
				final SeriesRenderer loop = renderers[i];
				final Rect bounds = loop.bounds;

				if (bounds.isEmpty() || !loop.isVisible()) continue;

				canvas.save();
				canvas.clipRect(bounds);
				// Backgrounds are drawn in renderer-local coordinates, and only the foreground of
				// scrolling renderers gets the sub-point offset.
				canvas.translate(bounds.left, bounds.top);
				loop.drawBackground(canvas, info1);
				if (loop.scrolls) canvas.translate(translateX, 0f);
				loop.drawForeground(canvas, info1);
				canvas.restore();
			}
		}

		// The previous bitmap returns to the pool. Because obtain reuses only once three are
		// pooled, it is not drawn over by the next frame.
		synchronized (bitmapLock){
			if(cachedBitmap != null)
				bitmapPool.release(cachedBitmap); // Reuse object

			this.cachedBitmap = bitmap;
		}

		// postInvalidate is used because this runs off the UI thread.
		postInvalidate();
	}

	/**
	 * Coalesces bursts of requests into at most one pending redraw.
	 */
	public final void scheduleRedraw(){
		renderHandler.removeCallbacks(redrawTask);
		renderHandler.post(redrawTask);
	}

	public ChartInfo<X, Y> getChartInfo() {
		return chartInfo;
	}

	public ChartProperty getChartProperty() {
		return chartProperty;
	}

	public Looper getLooper(){
		return renderThread.getLooper();
	}

	public Navigation getNavigation() {
		return navigation;
	}

	public HorizontalScroller getScrollerHorizontal() {
		return scroller;
	}

	public List<Series<X, Y>> getSeries() {
		return series;
	}

	/**
	 * Returns the length of the longest series, or 0 when there are none.
	 */
	public int getSeriesLength() {
		int numOfPoints = 0;
		if (series != null && !series.isEmpty()) {
			for (Series<X, Y> s : series) {
				if (s.data.size() > numOfPoints)
					numOfPoints = s.data.size();
			}
		}
		return numOfPoints;
	}
	public ChartStyle getStyle() {
		return style;
	}
	public TouchController getTouchController() {
		return touchController;
	}
	@Override
	public final void onAttachedToWindow(){
		super.onAttachedToWindow();
		// Detach nulls the thread and the scroller handler, so re-attaching recreates both, the
		// handler on the new looper.
		if(renderThread == null){
			this.renderThread = new HandlerThread("ChartViewThread", Process.THREAD_PRIORITY_DEFAULT);
			this.renderThread.start();
			this.renderHandler = new Handler(renderThread.getLooper());
		}
		if(scroller.handler == null)
			this.scroller.handler = this.scroller.new ScrollHandler(scroller.chart.getLooper());

		scheduleRedraw();
	}
	@Override
	public final void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		try {
			// Pending scroll messages are cancelled first, so none run against the quitting
			// looper.
			scroller.cancelScroll();
			scroller.handler = null;
			if (renderHandler != null) renderHandler.removeCallbacksAndMessages(null);

			if (renderThread != null) {
				// quitSafely still runs messages already due, then stops.
				renderThread.quitSafely();
				renderThread = null;
			}
			
			if (cachedBitmap != null) {
				cachedBitmap.recycle();
				cachedBitmap = null;
			}
			
			// Locks on the pool itself, the same monitor its synchronized methods use.
			synchronized (bitmapPool) {
				for (Bitmap b : bitmapPool.bitmaps)
					b.recycle();
				
				bitmapPool.bitmaps.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public final void onDraw(final Canvas destCanvas){
		synchronized (bitmapLock) {
			if (cachedBitmap != null) destCanvas.drawBitmap(cachedBitmap, 0f, 0f, paint);
		}
	}
	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom){
		scheduleRedraw();
	}
	@Override
	public final synchronized boolean onTouchEvent(final MotionEvent event) {
		if (chartInfo == null) return false;
		return this.touchController.handleEvent(event);
	}

	public final class BitmapPool {
		public ArrayList<Bitmap> bitmaps;
		public Bitmap.Config config;

		public final synchronized void release(final Bitmap bitmap) {
			bitmaps.add(bitmap);
		}

		/**
		 * Bitmaps are recycled in FIFO order only once three or more are pooled; below that a
		 * fresh one is always created. A pooled bitmap of the wrong size is recycled and replaced.
		 */
		public final synchronized Bitmap obtain(final int width, final int height) {
			if (bitmaps.size() >= 3) { // Take oldest
				Bitmap bitmap = (Bitmap) bitmaps.remove(0);
				if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
					bitmap.eraseColor(0);
					return bitmap;
				}
				// Size changed since the bitmap was pooled
				bitmap.recycle();
			}
			return Bitmap.createBitmap(width, height, config);
		}
	}

	public final class ChartStyle {
		public Paint gridPaint;
		public Paint labelPaint;
		public Paint linePaint;
		public Paint targetPaint;
	}

	/**
	 * Empties the series list, the renderers' state, the ChartInfo cache and the current
	 * chartInfo, so the next redraw rebuilds everything.
	 */
	public final class ResetTask implements Runnable{
		public final ChartView<X, Y> chartView;

		public ResetTask(final ChartView<X, Y> chartView){
			this.chartView = chartView;
		}

		@Override
		public final void run(){
			final ChartView<X, Y> chartView = this.chartView;
			chartView.series.clear();

			for(final SeriesRenderer renderer : chartView.renderers)
				renderer.reset();

			chartView.chartCache.clear();
			chartView.chartInfo = null;
		}
	}
}
