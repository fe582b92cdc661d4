/*
 * Shows a list of SkuRowData rows, picking a layout by each row's type and trimming titles for
 * display. Non-header rows are then handed to the UiManager for the rest of their binding.
 * updateData swaps the list and redraws every row. setUiManager must be called before any
 * non-header row is bound or a button clicked, because binding calls it directly and each holder's
 * click listener calls it.
 */
package com.drabedex.android.utils.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.android.utils.iap.R;
import com.drabedex.android.utils.storeui.RowViewHolder;
import com.drabedex.android.utils.storeui.SkuRowData;
import com.drabedex.android.utils.storeui.UiManager;

import java.util.List;

/**
 * Lists SkuRowData items. A row's rowType also serves as its view type.
 */
public final class SkusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /*
    Initialization
     */

    public List<SkuRowData> items;
    public UiManager uiManager;

    public void setUiManager(UiManager uiManager)
    {
        this.uiManager = uiManager;
    }

    public void updateData(List<SkuRowData> data)
    {
        // The list is kept by reference, so later edits by the caller show only after another
        // notify.
        items = data;
        notifyDataSetChanged();
    }

    public SkuRowData getData(int position)
    {
        // Returns null instead of throwing for a missing list or an out-of-range position. This
        // lets the decoration and click handling pass positions such as -1.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public final int getItemCount()
    {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The value returned here picks the layout in onCreateViewHolder: 0, 2, or anything else.
        return items == null ? 0 : items.get(position).rowType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever makes RowViewHolder instances.
        final RowViewHolder viewHolder = (RowViewHolder) holder;
        final SkuRowData entry = items == null ? null : items.get(position);


        if (entry != null)
        {
            String title = entry.title;
            // Titles are cleaned for display. A leading "cx:" is dropped, and if both "(" and ")"
            // appear, everything from the first "(" on is cut. For example, "cx:Pro (Monthly)"
            // becomes "Pro ", keeping the trailing space.
            if (title.startsWith("cx:"))
            {
                title = title.substring(3);
            }
            // The order of the brackets is not checked, so "a)b(c" also passes and becomes "a)b".
            if (title.contains("(") && title.contains(")"))
            {
                int open = title.indexOf("(");
                title = title.substring(0, open);
            }

            viewHolder.titleView.setText(title);
            // Header rows get only a title. Others are bound by the delegate of their SKU.
            if (entry.rowType != SkuRowData.TYPE_HEADER)
            {
                // Combo rows (type 2) reach the delegate as well; only rowType 0 is skipped.
                uiManager.onBindViewHolder(entry, viewHolder);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RowViewHolder viewHolder;
        // Type 0 is the header layout, 2 the combo layout, and any other type, such as 1, the
        // plain product layout. All three share one holder class, so views a layout lacks are null
        // in its holder.
        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.afk_gsa_jfasw_hafva, parent, false);
            viewHolder = new RowViewHolder(view, uiManager);
        }
        else if (viewType == 2)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.afk_gsa_cgsdgsdg, parent, false);
            viewHolder = new RowViewHolder(view, uiManager);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.afk_gsa_jfasw, parent, false);
            viewHolder = new RowViewHolder(view, uiManager);
        }
        return viewHolder;
    }
}
