/*
 * Forwards a click on a measure row to the adapter's selection callback, passing the measure bound
 * to that row.
 */
package app.measure.list;

import android.view.View;

import com.drabedex.body.core.data.model.MeasureDb;

import app.common.ColoredDefinition;
import app.common.SelectionCallback;

public final class MeasureItemClickListener implements View.OnClickListener {

    public final MeasureListAdapter.MeasureViewHolder holder;
    public final MeasureDb measure;
    public final MeasureListAdapter adapter;

    public MeasureItemClickListener(MeasureListAdapter adapter, MeasureListAdapter.MeasureViewHolder holder, int position, MeasureDb measure) {
        this.adapter = adapter;
        this.holder = holder;
        this.measure = measure;
    }

    @Override
    public void onClick(View v) {
        SelectionCallback<ColoredDefinition> selectionCallback = adapter.selectionCallback;
        // With no callback on the adapter, the click does nothing.
        if (selectionCallback != null) {
            selectionCallback.onSelected(measure);
        }
    }
}
