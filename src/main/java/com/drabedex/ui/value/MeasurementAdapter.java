/*
 * Contract every value editor keeps: summary text, applying edits, building pickers.
 */
package com.drabedex.ui.value;

public interface MeasurementAdapter {
    String getSummary();
    boolean onApplyValue();
    void onCreateView(MeasurementView.ViewHolder viewHolder);
}
