/*
 * Opens the measurement editor on a new measurement dated on the calendar day passed as the
 * argument, keeping the current time of day. It uses the measure whose id is stored under
 * preference key "ce", or else a weight measure.
 */
package app.measure;

import android.os.Bundle;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasurementDb;

import java.util.Calendar;
import java.util.Date;

import app.common.MeasureType;
import app.res.StringResourceIds;
import app.base2.ScreenComponent;

public class DateMeasurementFragment extends MeasurementEditFragment<Date> {
  public DateMeasurementFragment() {
  }

  @Override
  public final void onMeasuresLoaded() {
    // Nothing is shown until measures is non-null.
    if (measures != null) {
      // Prefer the stored measure id, otherwise fall back to the weight measure.
      int measurementId = ((ScreenComponent) getScreen()).parent.getSettings().storage.source.preferences.getInt("ce", 0);
      MeasureDb measure = null;
      // A weight candidate is held until an id match replaces it; with no match and no weight,
      // measure stays null and is passed on as is.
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

      Calendar cPicked = Calendar.getInstance();
      // The argument must be a Date; only its year, month and day are used below.
      cPicked.setTime(getArgument());

      // Picked calendar day with the current time of day.
      Calendar cCurrent = Calendar.getInstance();
      // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; hour, minute, second and
      // millisecond stay those of now.
      cCurrent.set(1, cPicked.get(1));
      cCurrent.set(2, cPicked.get(2));
      cCurrent.set(5, cPicked.get(5));

      measurementDb.setDate(cCurrent.getTime());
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
