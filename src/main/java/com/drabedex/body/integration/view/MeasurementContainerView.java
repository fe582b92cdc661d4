/*
 * Hosts a list of measurement views in a LinearLayout and keeps the Measurements they come from, a
 * value change listener and a linked toolbar. Setting measurements rebuilds the list only once a
 * value change listener has been set, so the listener is expected to be set first. A static helper
 * tells other components that measurements changed by broadcasting an intent.
 */
package com.drabedex.body.integration.view;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.integration.data.Measurements;
import com.drabedex.logger.Logs;

public class MeasurementContainerView extends FrameLayout {
    public LinearLayout measurementList;
    public Measurements measurements;
    public OnValueChangeListener onValueChangeListener;
    public MeasurementContainerToolbarView toolbarView;

    protected MeasurementContainerView() {
        super(null);
    }

    public final void buildMeasurementsList() {
        // Old rows are removed before the entries are read again.
        measurementList.removeAllViews();
        measurements.getEntries();
        throw null;
    }

    public void setToolbarView(MeasurementContainerToolbarView toolbarView) {
        this.toolbarView = toolbarView;
        // The link goes both ways, so the toolbar can reach this container.
        toolbarView.setMeasurementContainerView(this);
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    public void setMeasurements(Measurements measurements) {
        this.measurements = measurements;
        if (onValueChangeListener != null) {
            buildMeasurementsList();
            throw null;
        }
    }

    public Measurements getMeasurements() {
        return measurements;
    }

    public void setOnDataLoadListener(OnDataLoadListener onDataLoadListener) {

    }

    public static void sendMeasurementsUpdated(Context context) {
        // The broadcast goes to any receiver registered for this action; the log line follows the
        // send.
        context.sendBroadcast(new Intent("com.drabedex.dailymeasurements.MEASUREMENTS_UPDATED"));
        Logs.d("MeasurementContainerView", "sendMeasurementsUpdated");
    }

    public void setParentId(int parentId) {

    }

    public void setSuggestedMeasures(MeasureDefinition... measures) {
    }

    public interface OnDataLoadListener {
    }

    public interface OnValueChangeListener {
    }
}
