/*
 * Reacts to a pick in the measure spinner. It sets the chosen item's measure on a copy of the
 * fragment's filter, and HistoryFragment.applyFilter then reloads statistics only when that copy
 * differs from the current filter.
 */
package app.history2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.drabedex.body.core.data.model.HistoryFilter;

public final class MeasureSelectedListener implements AdapterView.OnItemSelectedListener
{

    public final ArrayAdapter adapter;

    public final HistoryFragment fragment;
    
    public MeasureSelectedListener(HistoryFragment fragment, ArrayAdapter adapter)
    {


        this.fragment = fragment;
        this.adapter = adapter;
    }

    /*
    Callbacks
     */
    
    
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        HistoryFragment.MeasureItem item = (HistoryFragment.MeasureItem) adapter.getItem(position);
        // A copy, so the check in applyFilter compares against the unchanged current filter; an
        // item with a null measure makes applyFilter ignore the pick.
        HistoryFilter filter = new HistoryFilter(fragment.filter);
        filter.measure = item.measure;
        HistoryFragment.applyFilter(fragment, filter);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {

    }
}
