/*
 * X axis for date series. During pre-build it chooses a date format if none was set, makes room in
 * the left margin for half a label, and works out the pixel step between points. It then fills the
 * chart data's x axis info with a position and a string for every iStep-th point near the visible
 * window. onDraw draws those labels centred on their positions, with the baseline one ascent down
 * from the top. paint is created in onAttach, so getMinSize and the build passes need the element
 * to be attached first.
 */
package com.drabedex.ui.chart.axis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drabedex.ui.chart.ChartData;
import com.drabedex.ui.chart.ChartElement;
import com.drabedex.ui.chart.ChartType;
import com.drabedex.ui.chart.ChartView;
import com.drabedex.ui.chart.SeriesVisible;
import com.drabedex.ui.chart.data.Entry;
import com.drabedex.ui.chart.data.Series;
import com.drabedex.ui.chart.utils.SeriesProvider;
import com.drabedex.utils.Size;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateAxisX extends ChartElement<Date, Float> {

  public DateFormat currentDateFormatter;
  public SimpleDateFormat hoursDataFormatter = new SimpleDateFormat("HH:mm");
  public SimpleDateFormat dayDataFormatter   = new SimpleDateFormat("dd-MM");
  public Paint            paint;

  public boolean centerText = false;

  public DateAxisX(Context aContext) {
    super(aContext);
    setScrollX(true);
  }

  public void setDateFormatter(DateFormat aDateFormat) {
    currentDateFormatter = aDateFormat;
  }

  @Override
  public Size getMinSize(SeriesProvider<Date, Float> aProvider) {
    // Only height is requested: the text size, truncated to whole pixels.
    return new Size(0.0f, (int) paint.getTextSize());
  }

  @Override
  public void onAttach(ChartView<Date, Float> aChart) {
    super.onAttach(aChart);
    paint = new Paint(aChart.getStyle().getTextPaint());
    paint.setTextAlign(Paint.Align.CENTER);
  }

  @Override
  public void onBackgroundDraw(Canvas canvas, ChartData<Date, Float> data) {
  }

  @Override
  public void onDraw(Canvas canvas, ChartData<Date, Float> data) {
    final ChartData.AxisInfo<Date> axisInfo = data.getAxisXInfo();
    // Using -ascent as the baseline puts the top of the glyphs at y 0.
    final int positionY = -(int) paint.ascent();
    for (ChartData.AxisEntry e : axisInfo) {
      final int positionX = (int) e.position;
      canvas.drawText(e.value, positionX, positionY, paint);
    }
  }

  @Override
  public void onBuildView(ChartData<Date, Float> data) {
  }

  public final String getDateString(Entry<Date, Float> aPoint) {
    // Needs a formatter, set either through setDateFormatter or by onPreBuild.
    return currentDateFormatter.format(aPoint.getX());
  }

  @Override
  public void onPreBuild(ChartData<Date, Float> previewChartData) {
    final ChartData.AxisInfo<Date> axis = previewChartData.getAxisXInfo();
    final Rect chartMargins = previewChartData.getChartMargin();

    final SeriesProvider<Date, Float> chartData = previewChartData.getSeriesProvider();
    final SeriesVisible<Date, Float> series = chartData.getFirstNoEmptySeries();
    final int totalPoints = previewChartData.getVisiblePoints();
    final int totalSeriesLength = previewChartData.getSeriesLength();

    // The automatic choice is made once and then kept for later builds, because the field stays
    // non-null. A span under 24 hours, such as 09:00 to 17:00 on one day, uses HH:mm; anything
    // longer uses dd-MM.
    if (currentDateFormatter == null) {
      Date startDate = series.getFirst().getX();
      Date endDate = series.getLast().getX();
      long diff = Math.abs(endDate.getTime() - startDate.getTime());
      long oneDay = 1000 * 60 * 60 * 24L;
      boolean showHours = diff < oneDay;

      if (showHours) {
        currentDateFormatter = hoursDataFormatter;
      } else {
        currentDateFormatter = dayDataFormatter;
      }
    }

    final Rect chartSize = previewChartData.getChartBounds();
    final String firstDateString = getDateString(series.getFirst());
    final float width = paint.measureText(firstDateString);

    ChartElement el = getChart().getElement(ChartView.Position.LEFT);
    // Only when there is no visible left element: the left margin is raised to at least half the
    // first label's width, so a centred first label fits.
    if (el == null || !el.isVisible()) {
      float d = width * 0.5f;
      if (chartMargins.left < d) {
        chartMargins.left = (int) d;
      }
    }

    float dx;
    // RECT charts give each point its own slot and divide by the point count. Other charts divide
    // by count minus one so the first and last points sit on the edges, and one point divides by 1
    // to avoid a zero. For a width of 1000, margins of 50 and 50 and 10 points: RECT gives 90,
    // others give 100.
    if (previewChartData.getChartProperty().getChartType() == ChartType.RECT) {
      dx = (float) (chartSize.width() - (chartMargins.left + chartMargins.right)) / (totalPoints);
    } else {
      dx = (float) (chartSize.width() - (chartMargins.left + chartMargins.right)) / (totalPoints == 1 ? 1 : totalPoints - 1);
    }

    axis.setPixelStep(dx);
    if (totalSeriesLength == 1) {
      // A single-point series gets a left margin of half the chart width, so the point lands in
      // the middle.
      chartMargins.left = (int) (chartSize.width() * 0.5f);
    }

    final float minTextMargin = 1.2f;
    // iStep is the number of points between labels so that each label gets 1.2 times its width.
    // The value is rounded up: 1.3 becomes 2, 1.6 becomes 2. A value below 0.5 rounds to 0 and is
    // raised to 1.
    float iStepFloat = width * minTextMargin / dx;
    int iStep = Math.round(iStepFloat);
    if (iStep < iStepFloat) {
      iStep++;
    } else if (iStep < 1) {
      iStep = 1;
    }

    int iFirstIndex = series.getFirstVisibleIndex();
    int iLastIndex = series.getLastVisibleIndex();
    // fX is the x of base index 0 relative to this element's left edge, so index i lands at fX + i
    // * dx.
    float diff = -iFirstIndex * dx;
    float fStart = previewChartData.getChartBounds().left + previewChartData.getChartMargin().left;
    float fX = diff + fStart - getBounds().left;
    if (centerText) {
      // Moves each label half a step to the right, to the middle of its point's slot.
      fX += (0.5f * dx);
    }

    Series<Date, Float> s = series.getBaseSeries();

    // labels are also built for a margin of points outside the visible range
    int invisbleSize = (int) (previewChartData.getVisiblePoints() * 0.2d);
    float fY;
    // Stepping from index 0 fixes labels to multiples of iStep in the base series, so they stay on
    // the same points as the window moves.
    for (int iIndex = 0; iIndex < s.size(); iIndex += iStep) {
      if (iIndex  < iFirstIndex - invisbleSize) {
        continue;
      }
      if (iIndex > iLastIndex + invisbleSize) {
        continue;
      }
      // Despite its name, fY holds the label's x coordinate.
      fY = fX + iIndex * dx;
      Entry<Date, Float> v = s.get(iIndex);
      axis.add(v, fY, getDateString(v));
    }
  }


}
