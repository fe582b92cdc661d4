/*
 * Creates a new measurement preset to the calendar day passed as params, with a save button shown.
 * The measure shown first is the last one the user selected, or else the first weight measure. The
 * new measurement gets a default value before it is passed to onMeasurementLoaded.
 */
package com.drabedex.body.fragments.measurement;

import android.os.Bundle;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.ui.R;

import java.util.Calendar;
import java.util.Date;

public class CreateByDateMeasurementFragment extends MeasurementFragment<Date> {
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

        // Does nothing until the measure list is available.
        if (measures != null) {
            MeasureDb measureOfMeasurement = getInitMeasure();
            MeasurementDb measurement = new MeasurementDb<>(measureOfMeasurement);
            Calendar calParams = Calendar.getInstance();
            calParams.setTime(getParams());

            // calSet starts at the current instant, so only year, month and day come from params;
            // a day passed at midnight and opened at 09:15 gives that day at 09:15.
            Calendar calSet = Calendar.getInstance();
            calSet.set(Calendar.YEAR, calParams.get(Calendar.YEAR));
            calSet.set(Calendar.MONTH, calParams.get(Calendar.MONTH));
            calSet.set(Calendar.DAY_OF_MONTH, calParams.get(Calendar.DAY_OF_MONTH));
            measurement.setDate(calSet.getTime());

            setDefaultValue(getHelper_2(), measurement);

            onMeasurementLoaded(measurement);
        }
    }
}
