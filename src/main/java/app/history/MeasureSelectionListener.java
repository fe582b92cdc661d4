/*
 * Handles a choice in the measure spinner. When the chosen measure differs from the one in the
 * fragment's filter, it stores the new one and reloads the history list. Otherwise nothing
 * happens. Null counts as its own value in the comparison.
 */
package app.history;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.drabedex.body.core.data.model.MeasureDb;

public final class MeasureSelectionListener implements AdapterView.OnItemSelectedListener {

    public final HistoryFragment         fragment;
    public final ArrayAdapter spinnerAdapter;

    public MeasureSelectionListener(HistoryFragment fragment, ArrayAdapter spinnerAdapter) {
        this.fragment = fragment;
        this.spinnerAdapter = spinnerAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View view, int index, long location) {

        MeasureDb item = ((HistoryFragment.MeasureItem) spinnerAdapter.getItem(index)).measure;

        // The measures differ when either side is non-null and unequal to the other. So null to
        // null and X to X do nothing, while null to X, X to null and X to Y refresh.
        if ((fragment.filter.measure != null && !fragment.filter.measure.equals(item)) || (item != null && !item.equals(fragment.filter.measure))) {
            fragment.filter.measure = item;
            fragment.refreshHistory();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) { }
}
