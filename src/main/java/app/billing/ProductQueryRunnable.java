/*
 * Completion step for the first product type's query. It reads cached ids for the second type from
 * the SubscriptionAdapter's cache and queries them into the same list the first query filled, with
 * no further completion step.
 */
package app.billing;

import app.purchase.list.SubscriptionAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ProductQueryRunnable implements Runnable {
    public final SubscriptionAdapter skuQuery;
    public final ProductListFragment fragment;
    public final List skus;

    public ProductQueryRunnable(ProductListFragment fragment, SubscriptionAdapter skuQuery, ArrayList skus) {
        this.fragment = fragment;
        this.skuQuery = skuQuery;
        this.skus = skus;
    }

    @Override
    public final void run() {
        ArrayList<String> subs = skuQuery.cache.query(fragment.getProductTypes()[1]);
        // With no second-type ids nothing happens, and the list keeps only the first type's
        // entries.
        if (subs.size() > 0) {
            String type = fragment.getProductTypes()[1];
            fragment.processSkuDetails(skus, subs, type, null);
        }
    }
}
