package com.drabedex.ui.chart.number;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import chart.BaseChartView;
import chart.EmptyLabelRenderer;
import chart.MarkerRenderer;
import chart.Series;
import chart.SeriesRenderer;
import chart.TargetLineRenderer;
import chart.TitleRenderer;

import axis.DateAxis;
import axis.ValueAxis;

import strings.StringIds;

/**
 * Chart of Float values over Date keys. The constructor fills renderer slots 1 to 4 here; slot 0
 * is not assigned in this class.
 */
public class NumberChartView extends BaseChartView<Date, Float>
{
    public NumberChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        List<ValueAxis> yAxes = new ArrayList<ValueAxis>();

        // The date axis starts hidden. redraw() shows it only when at least one series has data.
        // Times are formatted like "14:05" and dates like "31-12".
        dateAxis = new DateAxis(context);
        dateAxis.timeFormat = new SimpleDateFormat("HH:mm");
        dateAxis.dateFormat = new SimpleDateFormat("dd-MM");
        ((DateAxis)dateAxis).enabled = true;
        dateAxis.visible = false;

        renderers[1] = dateAxis;
        dateAxis.attach(this);

        // Two hidden value axes, indexed 0 and 1, go into slots 2 and 3.
        ValueAxis axisLineMax = new ValueAxis(context, 0);
        axisLineMax.visible = false;
        renderers[2] = axisLineMax;
        axisLineMax.attach(this);
        yAxes.add(axisLineMax);

        ValueAxis axisLineMin = new ValueAxis(context, 1);
        axisLineMin.visible = false;
        renderers[3] = axisLineMin;
        axisLineMin.attach(this);

        yAxes.add(axisLineMin);
        dataSeries = new SeriesRenderer(null);
        dataSeries.elements = new ArrayList<>();
        dataSeries.enabled = true;

        renderers[4] = dataSeries;
        dataSeries.attach(this);

        // The empty label, title, markers and target line are added as elements of the series
        // renderer rather than as renderer slots, so they are drawn through slot 4.
        emptyLabel = new EmptyLabelRenderer(context);
        emptyLabel.text = context.getString(StringIds.chart_empty);
        dataSeries.addElement(emptyLabel);

        chartTitle = new TitleRenderer(context);
        chartTitle.visible = false;
        dataSeries.addElement(chartTitle);

        // The markers list holds the min marker at index 0 and the max marker at index 1.
        MarkerRenderer minMarker = new MarkerRenderer(getContext(), 0);
        minMarker.visible = false;
        dataSeries.addElement(minMarker);
        markers.add(minMarker);

        MarkerRenderer maxMarker = new MarkerRenderer(getContext(), 1);
        maxMarker.visible = false;
        dataSeries.addElement(maxMarker);
        markers.add(maxMarker);

        targetLine = new TargetLineRenderer(getContext());
        dataSeries.addElement(targetLine);
    }

    public final TitleRenderer        chartTitle;
    public final DateAxis             dateAxis;
    public final TargetLineRenderer   targetLine;
    public final SeriesRenderer       dataSeries;
    public final ArrayList<MarkerRenderer> markers = new ArrayList<MarkerRenderer>();
    public final EmptyLabelRenderer   emptyLabel;

    public DateAxis getDateAxisX()
    {
        return dateAxis;
    }

    public void setEmptyText(String message)
    {
        emptyLabel.text = message;
    }

    @Override
    public final void redraw()
    {
        // An empty series list, or series that all report no data, counts as no data: only the
        // empty label is shown, and the date axis and title are hidden. Both branches set
        // visibility before super.redraw(), so the flags apply in the same pass.
        boolean hasData = false;
        if(!getSeries().isEmpty())
        {
            for(Series<Date, Float> serie : getSeries())
            if(serie.hasData())
            {
                hasData = true;
                break;
            }
        }

        if(hasData)
        {
            emptyLabel.visible = false;
            dateAxis.visible = true;
            chartTitle.visible = true;
            super.redraw();
        }
        else
        {
            emptyLabel.visible = true;
            dateAxis.visible = false;
            chartTitle.visible = false;
            super.redraw();
        }
    }

    public TargetLineRenderer getTargetLine()
    {

        return targetLine;
    }
}
