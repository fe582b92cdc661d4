package app.billing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.purchase.list.SubscriptionAdapter;
import app.purchase.list.SubscriptionBinder;
import app.purchase.list.SubscriptionEntry;
import app.purchase.list.SubscriptionList;
import app.purchase.list.SubscriptionViewHolder;
import app.purchase.res.LayoutIds;

import java.util.List;
import java.util.Map;

/**
 * Lists SubscriptionEntry items. An entry's position field also serves as its view type.
 */
public final class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SubscriptionList
{
    /*
    Initialization
     */

    public List<SubscriptionEntry> items;
    public SubscriptionAdapter presenter;

    @Override
    public final int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The value returned here picks the layout in onCreateViewHolder: 0, 2, or anything else.
        return items == null ? 0 : items.get(position).position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final SubscriptionViewHolder viewHolder = (SubscriptionViewHolder) holder;
        final SubscriptionEntry entry = items == null ? null : items.get(position);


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
            if (title.contains("(") && title.contains(")"))
            {
                int open = title.indexOf("(");
                title = title.substring(0, open);
            }

            viewHolder.titleView.setText(title);
            // Entries with position 0 get only a title. Others are bound by the binder stored in
            // presenter.cache.binders under their productId.
            if (entry.position != 0)
            {
                ((SubscriptionBinder) ((Map) presenter.cache.binders).get(entry.productId))
                             .bindEntry(entry, viewHolder);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        SubscriptionViewHolder viewHolder;
        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.afk_gsa_jfasw_hafva, parent, false);
            viewHolder = new SubscriptionViewHolder(view, presenter);
        }
        else if (viewType == 2)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.afk_gsa_cgsdgsdg, parent, false);
            viewHolder = new SubscriptionViewHolder(view, presenter);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.afk_gsa_jfasw, parent, false);
            viewHolder = new SubscriptionViewHolder(view, presenter);
        }
        return viewHolder;
    }
}
