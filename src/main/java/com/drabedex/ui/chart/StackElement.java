/*
 * Composite chart element that holds child ChartElements, attaches them to the chart, and passes
 * each build, layout and draw pass to its visible children in list order. Drawing runs in two
 * sweeps inside onBackgroundDraw. The first sweep draws every visible child's background, and the
 * second runs each visible child's background pass and then its draw. Each child gets its own
 * canvas save/restore so its translation does not carry over to the next child. Children marked as
 * scrolling are shifted by the navigation's horizontal scroll offset. The stack's own onDraw draws
 * nothing.
 */
package com.drabedex.ui.chart;

import android.graphics.Canvas;

import com.drabedex.ui.chart.utils.SeriesProvider;
import com.drabedex.utils.Size;

import java.util.ArrayList;
import java.util.List;

public class StackElement extends ChartElement {
  public List<ChartElement> elements = new ArrayList<ChartElement>();

  public StackElement() {
    super(null);
    setScrollX(true);
  }

  /**
   * Attaches the child at once if the stack already has a chart. Otherwise the stack's onAttach
   * attaches it later.
   */
  public boolean add(ChartElement aElement) {
    if (getChart() != null) {
      aElement.onAttach(getChart());
    }
    return elements.add(aElement);
  }

  public void set(int aI, ChartElement aElement) {
    if (getChart() != null) {
      aElement.onAttach(getChart());
    }
    elements.set(aI, aElement);
  }

  @Override
  public void onAttach(ChartView aChart) {
    super.onAttach(aChart);

    // Only children that have no chart yet are attached, so children already attached through add
    // or set are not attached twice.
    for (ChartElement e : elements) {
      if (e.getChart() == null) {
        e.onAttach(aChart);
      }
    }
  }

  @Override
  public void onPreBuild(ChartData aChartData) {
    for (ChartElement e : elements) {
      if (e.isVisible()) {
        e.onPreBuild(aChartData);
      }
    }
  }

  @Override
  public void onLayout(int l, int t, int r, int b) {
    super.onLayout(l, t, r, b);

    for (ChartElement e : elements) {
      if (e.isVisible()) {
        e.onLayout(l, t, r, b);
      }
    }
  }

  @Override
  public void onBuildView(ChartData data) {
    for (ChartElement e : elements) {
      if (e.isVisible()) {
        e.onBuildView(data);
      }
    }
  }

  @Override
  public void onBackgroundDraw(Canvas canvas, ChartData data) {
    // Read once per frame, so every scrolling child is shifted by the same offset.
    float scrollX = getChart().getNavigation().getScrollX();

    for (ChartElement element : elements) {
      if (element.hasBackground() && element.isVisible()) {
        canvas.save();
        // The translate comes after save, so restore undoes it before the next child is drawn.
        if (element.isScrollX()) {
          canvas.translate(scrollX, 0);
        }
        element.onDrawBackground(canvas, data);
        canvas.restore();
      }
    }

    for (ChartElement element : elements) {
      if (element.isVisible()) {
        canvas.save();
        // onBackgroundDraw runs before the translate, so only onDraw is shifted for scrolling
        // children.
        element.onBackgroundDraw(canvas, data);
        if (element.isScrollX()) {
          canvas.translate(scrollX, 0);
        }
        element.onDraw(canvas, data);
        canvas.restore();
      }
    }
  }

  @Override
  public Size getMinSize(SeriesProvider aChartData) {
    // Takes the largest width and the largest height separately: children of 40×10 and 20×30 give
    // 40×30. Hidden children are ignored.
    Size s = new Size();

    for (ChartElement element : elements) {
      if (element.isVisible()) {
        Size ch = element.getMinSize(aChartData);
        if (ch.width > s.width) { s.width = ch.width; }
        if (ch.height > s.height) { s.height = ch.height; }
      }
    }
    return s;
  }

  @Override
  public void onDraw(Canvas canvas, ChartData aChartData) {
  }


}
