/*
 * Creates a new measurement stamped with the current time and shows a save button. The initial
 * measure is the last one the user selected, or else the first weight measure, and it gets a
 * default value before it goes to onMeasurementLoaded.
 */
package com.drabedex.body.fragments.measurement;

import android.os.Bundle;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.ui.R;
import com.drabedex.utils.actions.None;

public class CreateMeasurementFragment extends MeasurementFragment<None> {
    @Override
    public int getScreenName() {
        return R.string.km_mhrqyw_swd_dejsnljmqhc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSaveButton(true);
    }

    // Last selected measure, otherwise the first weight measure
    public final MeasureDb getInitMeasure() {

        int initMeasureId = getHelper_2().getSettings().getCache().getMeasurementFragmentLastSelectedMeasureId();

        MeasureDb initMeasure = null;
        for (MeasureDb measureDb : measures) {
            if (measureDb.getId() == initMeasureId) {
                initMeasure = measureDb;
                break;
            } else if (initMeasure == null && measureDb.getDefinition() == MeasureDefinition.WEIGHT) {
                initMeasure = measureDb;
            }
        }
        return initMeasure;
    }

    @Override
    public void loadMeasurement() {

        // Skipped while the measure list is still null.
        if (measures != null) {
            MeasureDb measureOfMeasurement = getInitMeasure();
            MeasurementDb measurement = new MeasurementDb<>(measureOfMeasurement);
            measurement.setDate(System.currentTimeMillis());

            setDefaultValue(getHelper_2(), measurement);

            onMeasurementLoaded(measurement);
        }
    }
}
