/*
 * Listener that createValueView attaches to photo value views; on any change it saves the held
 * measurement's values to the preference cache through MeasurementEditFragment.saveValues.
 */
package app.measure;

import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.preference.v2.PreferenceView;

import app.base2.ScreenComponent;

public final class ValueSavingListener implements PreferenceView.OnValueChangeListener<MeasurementDb>
{
  public final ScreenComponent         activity;
  public final MeasurementDb measurement;

  public ValueSavingListener(ScreenComponent activity, MeasurementDb measurement) {
    this.activity    = activity;
    this.measurement = measurement;
  }

  @Override
  public void onValueChanged(MeasurementDb value) {
    MeasurementEditFragment.saveValues(activity, measurement);
  }
}
