/*
 * Contract for measurement editors: build picker views, store edited values, give a summary.
 */
package com.drabedex.body.integration.view;

public interface MeasurementAdapter {
    void onCreateView(MeasurementView.ViewHolder viewHolder);
    boolean onApplyValue();
    String getSummary();
}
