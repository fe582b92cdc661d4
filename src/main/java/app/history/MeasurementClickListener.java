/*
 * Opens CopyMeasurementFragment through the adapter's measurementEvents launcher for the clicked
 * plain measurement row, passing that row's stored measurement record.
 */
package app.history;

import android.view.View;

import com.drabedex.body.core.data.model.HistoryMeasurement;

public final class MeasurementClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryMeasurement measurement;

    public MeasurementClickListener(HistoryAdapter adapter, int position, HistoryMeasurement measurement) {
        this.adapter = adapter;
        this.measurement = measurement;
    }

    @Override
    public void onClick(View view) {
        adapter.measurementEvents.launch(measurement.measurement);
    }
}
