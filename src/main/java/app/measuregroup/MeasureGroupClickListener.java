/*
 * Per-row click handler that passes the row's group to the adapter's item click listener.
 */
package app.measuregroup;

import android.view.View;

import com.drabedex.body.core.data.model.MeasureGroupDb;

public final class MeasureGroupClickListener implements View.OnClickListener {

    public final MeasureGroupAdapter adapter;
    public final MeasureGroupAdapter.MeasureGroupViewHolder holder;
    public final MeasureGroupDb group;

    public MeasureGroupClickListener(
            MeasureGroupAdapter adapter,
            MeasureGroupAdapter.MeasureGroupViewHolder holder,
            int position,
            MeasureGroupDb group) {
        this.adapter = adapter;
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // clickListener is read from the adapter when the click happens; when it is null the click
        // does nothing.
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(group);
        }
    }
}
