/*
 * Opens the DateMeasurementFragment screen through the adapter's dayEvents launcher when a day
 * header is clicked, passing that day's timestamp converted to a Date.
 */
package app.history;

import android.view.View;

import com.drabedex.body.core.data.model.HistoryDay;

import java.util.Date;

public final class DayClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryDay day;

    public DayClickListener(HistoryAdapter adapter, HistoryDay day) {
        this.adapter = adapter;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        adapter.dayEvents.launch(new Date(day.timestamp));
    }
}
