/*
 * Runnable that hides the error view and switches between the loading indicator and the product
 * list.
 */
package app.billing;

import android.view.View;

public final class LoadingStateUpdater implements Runnable {
    public final ProductListFragment fragment;
    public final boolean showList;

    public LoadingStateUpdater(ProductListFragment fragment, boolean showList) {
        this.fragment = fragment;
        this.showList = showList;
    }

    @Override
    public final void run() {
        fragment.errorView.setVisibility(View.GONE);
        View list = fragment.productList;
        // Despite its name, true means loading: true hides the list and shows the indicator, and
        // false does the reverse.
        boolean loading = showList;
        list.setVisibility(loading ? View.GONE : View.VISIBLE);
        fragment.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
