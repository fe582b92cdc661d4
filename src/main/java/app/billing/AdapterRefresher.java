/*
 * Runnable that calls notifyDataSetChanged on the fragment's product adapter, so the list redraws
 * its current items.
 */
package app.billing;

public final class AdapterRefresher implements Runnable {
    public final ProductListFragment fragment;

    public AdapterRefresher(BaseBillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
