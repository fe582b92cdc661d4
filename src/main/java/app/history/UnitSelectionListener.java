/*
 * Handles a choice in the period spinner. When the period differs from the filter's, it stores the
 * new period in the filter, saves it through CacheKeys.holidayKey, and then reloads the history
 * list.
 */
package app.history;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.common.Period;

import cache.CacheKeys;

public final class UnitSelectionListener implements AdapterView.OnItemSelectedListener {
    public final HistoryFragment fragment;
    public final ArrayAdapter    spinnerAdapter;

    public UnitSelectionListener(HistoryFragment fragment, ArrayAdapter spinnerAdapter) {
        this.fragment = fragment;
        this.spinnerAdapter = spinnerAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View view, int index, long location) {

        final Period item = ((HistoryFragment.SortItem) spinnerAdapter.getItem(index)).sortOrder;

        // equals is called on the chosen item, so each SortItem must carry a non-null sortOrder.
        if (!item.equals(fragment.filter.period)) {
            fragment.filter.period = item;
            // Saving before refreshHistory means the stored choice already matches the filter used
            // for the reload.
            CacheKeys.holidayKey.save(fragment.getContext(), item);
            fragment.refreshHistory();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) { }
}
