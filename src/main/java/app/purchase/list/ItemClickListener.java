/*
 * Click handler for a subscription row. It reads the row's adapter position, fetches that entry
 * from the product list, and starts the purchase through the SubscriptionBinder stored under the
 * entry's product id.
 */
package app.purchase.list;

import android.view.View;

import app.billing.ProductListAdapter;

import java.util.List;
import java.util.Map;

public final class ItemClickListener implements View.OnClickListener
{
    public final SubscriptionViewHolder.SubscriptionActions adapter;
    public final SubscriptionViewHolder holder;

    public ItemClickListener(SubscriptionViewHolder subscriptionViewHolder, SubscriptionAdapter subscriptionAdapter) {
        holder = subscriptionViewHolder;
        adapter = subscriptionAdapter;
    }

    @Override
    public final void onClick(View v)
    {
        int adapterPosition = holder.getAdapterPosition();
        SubscriptionAdapter subscriptionAdapter = (SubscriptionAdapter) adapter;
        List<SubscriptionEntry> items = ((ProductListAdapter) subscriptionAdapter.source).items;
        SubscriptionEntry item = null;
        if (items != null) {
            item = items.get(adapterPosition);
        }
        // The map must hold a binder for each shown product id; the looked-up binder is used
        // without a null check.
        if (item != null) {
            ((SubscriptionBinder) ((Map) subscriptionAdapter.cache.map).get(item.productId)).startPurchase(item);
        }
    }
}
