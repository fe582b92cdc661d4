/*
 * Y axis for the series at seriesIndex. It works out a value range, splits it into evenly spaced
 * labels, and records each label's position as a fraction of the axis height in the chart data's y
 * axis info. onDraw maps those fractions onto axisBounds. The range comes from constMinMax when
 * that is set; otherwise calculateMaxMin computes it and keeps the previous range while the new
 * extremes fit inside it with little slack. Series extremes are cached in maxMinCache by visible
 * index pair, and clear() empties the cache. paint is created in onAttach.
 */
package com.drabedex.ui.chart.axis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import com.drabedex.ui.chart.ChartData;
import com.drabedex.ui.chart.ChartElement;
import com.drabedex.ui.chart.ChartSeriesView;
import com.drabedex.ui.chart.ChartView;
import com.drabedex.ui.chart.SeriesVisible;
import com.drabedex.ui.chart.data.Entry;
import com.drabedex.ui.chart.data.Series;
import com.drabedex.ui.chart.utils.SeriesProvider;
import com.drabedex.utils.Size;

import java.text.DecimalFormat;
import java.util.List;

public class NumberAxisY extends ChartElement<Object, Float> {
  public enum Scale {
    VISIBLE,
    ALL
  }

  public Paint          paint;
  /**
   * ALL takes the extremes from the whole series; VISIBLE takes them only from the window.
   */
  public Scale  scale          = Scale.ALL;
  public Rect axisBounds;
  public Range lastMinMax;
  public Range constMinMax;

  public DecimalFormat decimalFormat = new DecimalFormat();

  public int seriesIndex = 0;

  public SparseArray<Range> maxMinCache = new SparseArray<>();

  public NumberAxisY(Context aContext, int aSeriesIndex) {
    this(aContext);
    setSeriesIndex(aSeriesIndex);
  }

  public NumberAxisY(Context aContext) {
    super(aContext);
    // Exactly one fraction digit, so whole numbers still show one decimal place.
    decimalFormat.setMinimumFractionDigits(1);
    decimalFormat.setMaximumFractionDigits(1);
  }

  public void setSeriesIndex(int aSeriesIndex) {
    seriesIndex = aSeriesIndex;
  }

  @Override
  public boolean isVisible() {
    List<ChartSeriesView<Object, Float>> series = getChart().getSeries();
    return series.size() > seriesIndex && series.get(seriesIndex).isVisible();
  }

  @Override
  public void onAttach(ChartView<Object, Float> aChart) {
    super.onAttach(aChart);
    paint = new Paint(aChart.getStyle().getTextPaint());
  }

  @Override
  public void onBuildView(ChartData<Object, Float> data) {
    Rect margin = data.getChartMargin();
    // Rebuilt from the current margins with the same formula as onPreBuild.
    axisBounds = new Rect(0, margin.top, getBounds().right, getBounds().height() - margin.bottom);
  }

  @Override
  public void onBackgroundDraw(Canvas canvas, ChartData<Object, Float> data) {
  }

  @Override
  public void onDraw(Canvas canvas, ChartData<Object, Float> data) {
    final ChartData.AxisInfo<Float> axisInfo = data.getAxisYInfo(seriesIndex);
    // Half of ascent plus descent centres the text on y. Ascent is negative, so ascent -30 and
    // descent 8 give 11.
    final float offsetY =
        -((int) paint.ascent() + (int) paint.descent()) * 0.5f;

    final int ax = 0;
    final int ay = axisBounds.top;
    final int by = ay + axisBounds.height();


    for (ChartData.AxisEntry position : axisInfo) {
      final float x = ax;
      // Position 0 is the bottom of the axis and 1 is the top.
      final int y = (int) (by - axisBounds.height() * position.position);


      canvas.drawText(position.value, x, y + offsetY, paint);
    }
  }

  @Override
  public void onPreBuild(ChartData<Object, Float> data) {
    final ChartData.AxisInfo<Float> axis = data.getAxisYInfo(seriesIndex);
    final SeriesProvider<Object, Float> seriesProvider = data.getSeriesProvider();
    final SeriesVisible<Object, Float> currentSeries = seriesProvider.getVisible(seriesIndex);

    final float lineSize = paint.getTextSize();
    final Rect margin = data.getChartMargin();
    // Top and bottom margins are both overwritten with one text line, so the top and bottom labels
    // fit.
    margin.set(margin.left, (int) lineSize, margin.right, (int) lineSize);

    axisBounds = new Rect(0, margin.top, getBounds().right, getBounds().height() - margin.bottom);


    boolean forceValues = constMinMax != null;
    Range r;
    if (forceValues) {
      r = constMinMax;
      lastMinMax = r;
    } else {
      float aViewsize = axisBounds.height();
      // Each label needs at least three text lines of height: 600 px with 20 px text allows 10
      // labels.
      int maxPointCount = 3;
      float minSizePerPoint = lineSize * maxPointCount;
      int maxNumberOfLabels = (int) (aViewsize / minSizePerPoint);
      r = calculateMaxMin(data, maxNumberOfLabels);
      lastMinMax = r;
    }


    float diff = r.getDiff();

    paint.setColor(currentSeries.getColor());


    for (int i = 0; i <= lastMinMax.points; i++) {
      // From calculateMaxMin, max - min equals points * step, so label 0 lands at 0 and the last
      // label at 1.
      float dy = (float) (i * lastMinMax.step / diff);
      String value = decimalFormat.format((float) (lastMinMax.min + i * lastMinMax.step));
      axis.add(dy, value);
    }

    axis.setStartValue(lastMinMax.min);
    axis.setEndValue(lastMinMax.max);
  }

  public final Range calculateMaxMin(ChartData<Object, Float> data, int labelsCount) {
    Range constant = getMinMax(data.getSeriesProvider());

    // The previous range is reused while it contains the new extremes with less than 20% of the
    // new span spare on each side. For new data 10..20 (tolerance 2), an old range of 9..21 is
    // kept but 5..21 is not.
    if (lastMinMax != null && lastMinMax.isInRange(constant, 0.2f)) {
      return lastMinMax;
    }

    float minVal = constant.min;

    // The cast truncates toward zero, so only negatives need the extra step: -2.5 becomes -2,
    // which is above -2.5, so the minimum becomes -3. A value of 2.7 becomes 2.
    int minVal_i = (int) minVal;

    // round the minimum down to a whole number
    if (minVal_i > minVal) {
      minVal = minVal_i - 1;
    } else {
      minVal = minVal_i;
    }


    constant.min = minVal;

    float diffValue = constant.max - constant.min;

    // Flat data is widened by 1 each way, and a minimum pushed below 0 is raised to 0 when the data
    // is not negative: all zeros give 0 to 1.
    if (diffValue == 0) {
      constant = new Range(constant.min - 1, constant.max + 1);
      if (constant.min < 0 && minVal >= 0) { constant.min = 0; }
      diffValue = constant.max - constant.min;
    }

    // With a count of 0, step would stay 0 and the loop below would never end.
    labelsCount = Math.max(labelsCount, 1);
    float stepDiff = 0.5f;
    float step = labelsCount * stepDiff;
    // Finds the smallest multiple of 0.5 per label whose total is larger than the span. With 10
    // labels and a span of 12, this gives 1.5 per label and a range of min to min + 15.
    while (step <= diffValue) {
      stepDiff += 0.5f;
      step = labelsCount * stepDiff;
    }

    minVal = constant.min;

    // points is labelsCount, so points + 1 labels are drawn, from min to max.
    return new Range(minVal, minVal + step, labelsCount, stepDiff);
  }

  /**
   * points and step are set only by the label calculation. firstIndex and lastIndex tag cache
   * entries with the window they were computed for.
   */
  public static class Range {
    public float min;
    public float max;

    public int points;

    public double step;

    public int firstIndex;
    public int lastIndex;

    public Range(float aMin, float aMax) {
      min = aMin;
      max = aMax;
    }

    public Range(float aMin, float aMax, int aPoints, double aStep) {
      min = aMin;
      max = aMax;
      points = aPoints;
      step = aStep;
    }

    public float getDiff() {
      return Math.abs(max - min);
    }

    public boolean isInRange(Range aRange, float aRate) {
      float tol = aRate * aRange.getDiff();
      return max >= aRange.max && max - aRange.max < tol
             &&
             min <= aRange.min && min - aRange.min > -tol;
    }
  }

  public Range getMinMax(SeriesProvider<Object, Float> aProvider) {
    int min = aProvider.getFirstVisibleIndex();
    int max = aProvider.getLastVisibleIndex();

    Iterable<Entry<Object, Float>> series = getSeries(aProvider);
    // Different pairs can share a key, such as (0, 31) and (1, 0), which both give 31. The index
    // check below then forces a recount, and the new result overwrites the entry.
    int hash = min * 31 + max;

    Range r = maxMinCache.get(hash);
    if (r != null && (r.firstIndex != min || r.lastIndex != max)) {
      r = null;
    }

    if (r == null) {
      // If the series is empty or every value is null, the range stays at +infinity to -infinity.
      Float max_n = Float.NEGATIVE_INFINITY;
      Float min_n = Float.POSITIVE_INFINITY;

      for (Entry<Object, Float> v : series) {
        Float val = v.getY();
        if (val == null) {
          continue;
        }
        if (val > max_n) {
          max_n = val;
        }
        if (val < min_n) {
          min_n = val;
        }
      }
      r = new Range(min_n, max_n);
      r.firstIndex = min;
      r.lastIndex = max;
      maxMinCache.put(hash, r);
    }

    return r;
  }

  @Override
  public void clear() {
    maxMinCache.clear();
  }

  @Override
  public Size getMinSize(SeriesProvider<Object, Float> aChartData) {
    Range r = getMinMax(aChartData);
    // The width is that of the maximum value formatted with one fraction digit.
    String largest = decimalFormat.format(r.max);
    Size minSize = new Size();

    float fTextMargin = paint.measureText(largest);

    minSize.width = fTextMargin;
    return minSize;
  }

  public final Series<Object, Float> getSeries(SeriesProvider<Object, Float> aChartData) {
    if (scale == Scale.ALL) {
      return aChartData.get(seriesIndex);
    } else {
      return aChartData.getVisible(seriesIndex);
    }
  }
}
