/*
 * The kinds of chart available: a line chart or a rect chart.
 */
package com.drabedex.ui.chart;

public enum ChartType {
    LINE,
    RECT;

    ChartType() {
    }
}
