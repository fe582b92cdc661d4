/*
 * Toolbar holding the select-measure and more buttons for a MeasurementContainerView, which
 * registers itself here through setToolbarView.
 */
package com.drabedex.body.integration.view;

import android.view.View;
import android.widget.FrameLayout;

public class MeasurementContainerToolbarView extends FrameLayout {
    public View selectMeasureBtn;
    public View moreBtn;

    public MeasurementContainerView measurementContainerView;

    protected MeasurementContainerToolbarView() {
        super(null);
    }

    public void setButtonsVisibility(boolean buttonsVisible) {
        // INVISIBLE rather than GONE keeps the buttons' space, so hiding them does not shift the
        // toolbar layout.
        if (buttonsVisible) {
            selectMeasureBtn.setVisibility(VISIBLE);
            moreBtn.setVisibility(VISIBLE);
        } else {
            selectMeasureBtn.setVisibility(INVISIBLE);
            moreBtn.setVisibility(INVISIBLE);
        }
    }

    public void setMeasurementContainerView(MeasurementContainerView measurementContainerView) {
        this.measurementContainerView = measurementContainerView;
    }
}
