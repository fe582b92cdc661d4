/*
 * Opens the measurement editor on a new MeasurementDb built from the MeasurementDb passed as the
 * fragment argument.
 */
package app.measure;

import com.drabedex.body.core.data.model.MeasurementDb;

import app.res.StringResourceIds;

public class CopyMeasurementFragment extends MeasurementEditFragment<MeasurementDb> {
  public CopyMeasurementFragment() {
  }

  @Override
  public final int getTitleResId() {
    return StringResourceIds.km_mhrqyw_wwiw_mnaloweyywx;
  }

  @Override
  public final void onMeasuresLoaded() {
    // The argument must be a MeasurementDb, or the cast throws.
    showMeasurement(new MeasurementDb((MeasurementDb) getArgument()));
  }
}
