/*
 * Runnable that hides the loading indicator and shows the given message in the fragment's error
 * view; reloadProducts and SkuDetailsResponseHandler post it with fixed texts.
 */
package app.billing;

import android.view.View;

public final class ErrorMessageUpdater implements Runnable {
    public final ProductListFragment fragment;
    public final String message;

    public ErrorMessageUpdater(ProductListFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.VISIBLE);
        fragment.errorView.setText(message);
    }
}
