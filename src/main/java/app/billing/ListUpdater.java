/*
 * Runnable that hands the fragment's adapter a new product list and refreshes it.
 */
package app.billing;

import java.util.List;

public final class ListUpdater implements Runnable {
    public final ProductListFragment fragment;
    public final List products;

    public ListUpdater(BaseBillingFragment fragment, List products) {
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public final void run() {
        ProductListAdapter listAdapter = fragment.adapter;
        // The adapter keeps this list reference, so entries added to it later appear on the next
        // refresh.
        listAdapter.items = products;
        listAdapter.notifyDataSetChanged();
    }
}
