/*
 * Opens the measurement editor on a new measurement stamped with the current time, for the measure
 * whose id is stored under preference key "ce", or else a weight measure.
 */
package app.measure;

import android.os.Bundle;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasurementDb;

import app.common.MeasureType;
import loader.ActionValue;
import app.res.StringResourceIds;
import app.base2.ScreenComponent;

public class CurrentTimeMeasurementFragment extends MeasurementEditFragment<ActionValue> {
  public CurrentTimeMeasurementFragment() {
  }

  @Override
  public final void onMeasuresLoaded() {
    // Nothing is shown until measures is non-null.
    if (measures != null) {
      // Prefer the stored measure id, otherwise fall back to the weight measure.
      int measurementId = ((ScreenComponent) getScreen()).parent.getSettings().storage.source.preferences.getInt("ce", 0);
      MeasureDb measure = null;
      // A weight candidate is held until an id match replaces it: with weight id 3 then height id
      // 7 and stored id 7, the result is id 7. With no match and no weight, measure stays null.
      for (MeasureDb candidate : measures) {
        if (candidate.getId() == measurementId) {
          measure = candidate;
          break;
        }

        if (measure == null && candidate.getDefinition() == MeasureType.WEIGHT) {
          measure = candidate;
        }
      }

      MeasurementDb<Object> measurementDb = new MeasurementDb(measure);
      // The current moment, date and time of day.
      measurementDb.setDate(System.currentTimeMillis());
      MeasurementEditFragment.loadValues(getScreen(), measurementDb);
      showMeasurement(measurementDb);
    }
  }

  @Override
  public final int getTitleResId() {
    return StringResourceIds.km_mhrqyw_swd_dejsnljmqhc;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setMenuVisible(true);
  }
}
