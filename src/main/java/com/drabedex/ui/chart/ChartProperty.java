/*
 * Holds per-chart settings; only the chart type, LINE by default.
 */
package com.drabedex.ui.chart;

public class ChartProperty {
    public ChartType chartType = ChartType.LINE;

    public ChartType getChartType() {
        return chartType;
    }
}
