/*
 * Change listener that ignores the passed value and writes every value of the measurement it was
 * built with into the preference cache through MeasurementEditFragment.saveValues.
 */
package app.measure;

import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.preference.v2.PreferenceView;

import app.base2.ScreenComponent;

public final class ValueSavingChangeListener implements PreferenceView.OnValueChangeListener<MeasurementDb>
{
  public final ScreenComponent         activity;
  public final MeasurementDb measurement;

  public ValueSavingChangeListener(ScreenComponent activity, MeasurementDb measurement) {
    this.activity    = activity;
    this.measurement = measurement;
  }

  @Override
  public void onValueChanged(MeasurementDb value) {
    MeasurementEditFragment.saveValues(activity, measurement);
  }
}
