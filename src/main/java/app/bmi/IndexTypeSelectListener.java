/*
 * Spinner listener that turns a chosen IndexTypeItem into the host's indexType and rebuilds its
 * content fragment.
 */
package app.bmi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.user.Indicator;

public final class IndexTypeSelectListener implements AdapterView.OnItemSelectedListener
{
    private final BodyIndexFragment fragment;
    private final ArrayAdapter adapter;

    public IndexTypeSelectListener(BodyIndexFragment fragment, ArrayAdapter adapter)
    {

        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adap, View view, int pos, long id)
    {
        Indicator clickedIndex = ((BodyIndexFragment.IndexTypeItem)adapter.getItem(pos)).indexType;
        BodyIndexFragment x = fragment;
        // Reselecting the current type, including the spinner's first callback, returns before
        // showIndexFragment, so the container is not replaced needlessly.
        if(clickedIndex == x.indexType)
            return;

        x.indexType = clickedIndex;
        x.showIndexFragment();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0)
    {

    }

}
