/*
 * Sorts history measurements by their measurement's date, then id, for display. Each argument is
 * cast to HistoryMeasurement, so any other element type throws ClassCastException.
 */
package app.common;

import com.drabedex.body.core.data.model.HistoryMeasurement;

import java.util.Comparator;

public final class MeasurementDateComparator implements Comparator {
    // Newest first; on equal dates the higher id comes first.
    @Override
    public final int compare(Object obj, Object obj2) {
        HistoryMeasurement historyMeasurement = (HistoryMeasurement) obj;
        HistoryMeasurement historyMeasurement2 = (HistoryMeasurement) obj2;
        // Example: dates 5 and 5 with ids 3 and 7 fail both inner tests, so 1 is returned and id 7
        // sorts first.
        if (historyMeasurement.measurement.getDate() >= historyMeasurement2.measurement.getDate() && (historyMeasurement.measurement.getDate() > historyMeasurement2.measurement.getDate() || historyMeasurement.measurement.getId() >= historyMeasurement2.measurement.getId())) {
            return -1;
        }
        return 1;
    }
}
