/*
 * Reacts to a pick in the period spinner. It builds a copy of the fragment's current filter with
 * the new period and passes it to HistoryFragment.applyFilter, which decides whether statistics
 * are reloaded.
 */
package app.history2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.drabedex.body.core.data.model.HistoryFilter;

public final class FilterTypeSelectedListener implements AdapterView.OnItemSelectedListener
{

    public final ArrayAdapter adapter;

    public final HistoryFragment fragment;
    
    public FilterTypeSelectedListener(HistoryFragment fragment, ArrayAdapter adapter)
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
        HistoryFragment.TypeItem item = (HistoryFragment.TypeItem) adapter.getItem(position);
        // Copying instead of editing fragment.filter keeps the current filter unchanged, so the
        // equality check in applyFilter can still see the difference.
        HistoryFilter filter = new HistoryFilter(fragment.filter);
        filter.period = item.type;
        HistoryFragment.applyFilter(fragment, filter);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {

    }
}
