/*
 * Edits the measurement passed as params by handing onMeasurementLoaded a new MeasurementDb built
 * from it.
 */
package com.drabedex.body.fragments.measurement;

import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.ui.R;

public class EditMeasurementFragment extends MeasurementFragment<MeasurementDb> {
    @Override
    public int getScreenName() {
        return R.string.km_mhrqyw_wwiw_mnaloweyywx;
    }

    @Override
    public void loadMeasurement() {
        MeasurementDb measurementDb = getParams();
        onMeasurementLoaded(new MeasurementDb<>(measurementDb));
    }
}
