/*
 * Concrete ChartScroller; the fling path in ScrollHandler casts its enclosing scroller to this
 * type.
 */
package chart;

public final class HorizontalScroller extends ChartScroller {
}
