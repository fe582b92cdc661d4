/*
 * Keeps the product list as its source and wraps the product-id-to-binder map in a TaskBase;
 * ItemClickListener reads both to start purchases.
 */
package app.purchase.list;

import app.billing.ProductListAdapter;
import app.view.TaskBase;

import java.util.LinkedHashMap;

public final class SubscriptionAdapter implements SubscriptionViewHolder.SubscriptionActions
{
    public final TaskBase cache;
    public final ProductSource source;

    public SubscriptionAdapter(ProductListAdapter productListAdapter, LinkedHashMap linkedHashMap)
    {
        source = productListAdapter;
        cache = new TaskBase(linkedHashMap);
    }
}
