/*
 * Contract for measurement editors: bindView fills the dialog, apply commits the edits, getSummary
 * describes the value.
 */
package com.drabedex.body.integration.view;

public interface MeasurementDisplay {
    boolean apply();

    String getSummary();

    void bindView(MeasurementView.ViewHolder holder);
}
