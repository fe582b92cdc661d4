/*
 * Runnable that replaces the loading indicator with the error text view and picks a message from
 * an integer error code and a detail string. Code -2 shows an HTML message with tappable links,
 * and code 0 shows a fixed message. Every other code shows an offline message when no network is
 * available, or a coded message with the detail appended otherwise. SkuDetailsResponseHandler
 * posts it with runOnUiThread after a failed query.
 */
package app.billing;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.activity.w_2;

import app.crypto.StringDecryptor;
import util.ActivityHelper;

public final class ErrorDisplayRunnable implements Runnable {
    public final BaseBillingFragment fragment;
    public final int errorCode;
    public final String errorDetail;

    public ErrorDisplayRunnable(BaseBillingFragment fragment, int errorCode, String errorDetail) {
        this.fragment = fragment;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    @Override
    public final void run() {
        // Both visibility changes come first, so every branch below only has to set the text.
        fragment.loadingView.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.VISIBLE);
        // Every message text below comes from dp.decrypt on a fixed string; only the code and
        // detail suffix are built here.
        StringDecryptor dp = w_2.g("troedrianlejlugi");
        int ec = errorCode;
        // Code -2 skips all of the numeric checks and goes to the HTML branch at the end.
        if (ec != -2) {
            if (ec == 0) {
                fragment.errorView.setText(dp.decrypt("q0eA0QkmElSGRiXtAohhVAUCcY8s3aXIHUDv2ChrPPpHyOi9C5xfLeBC6bCdk2+K"));
                return;
            }
            String errorDetail = this.errorDetail;
            if (ec == 6) {
                // The network check comes first, so with no connection codes 6, 2 and 3 all show
                // the same offline text, and the detail is dropped.
                if (!ActivityHelper.isNetworkAvailable(fragment.getActivity())) {
                    fragment.errorView.setText(dp.decrypt("PYNF41YP0RyqTQFGYPKU/DIAuMZl2nMxJHuJ2LlJ89l42BtJJSxlUMxtUShH/uve"));
                    return;
                }
                // Example: with the network up and detail "timeout", the text is the message, a
                // newline, then "(6: timeout)".
                fragment.errorView.setText(dp.decrypt("7hVzCXDIk11EkOiUvGsjrL7bAMhSmM1wrG8ShkRfqDKyy/PalkDZdUhwrbUverE2") + "\n(6: " + errorDetail + ")");
                return;
            }
            if (ec == 2) {
                if (!ActivityHelper.isNetworkAvailable(fragment.getActivity())) {
                    fragment.errorView.setText(dp.decrypt("PYNF41YP0RyqTQFGYPKU/DIAuMZl2nMxJHuJ2LlJ89l42BtJJSxlUMxtUShH/uve"));
                    return;
                }
                fragment.errorView.setText(dp.decrypt("M6qmdLVmG3chvYSP9OoCsb7bAMhSmM1wrG8ShkRfqDKyy/PalkDZdUhwrbUverE2") + "\n(2: " + errorDetail + ")");
            } else if (ec == 3) {
                if (!ActivityHelper.isNetworkAvailable(fragment.getActivity())) {
                    fragment.errorView.setText(dp.decrypt("PYNF41YP0RyqTQFGYPKU/DIAuMZl2nMxJHuJ2LlJ89l42BtJJSxlUMxtUShH/uve"));
                    return;
                }
                fragment.errorView.setText(dp.decrypt("7hVzCXDIk11EkOiUvGsjrHJFqc8W4All/lyUlWDwoA381TeWYILULp23RlrhNBWj0SRz0c6v8/PYWH9RE4QeZmxM93yGqa7ZvocY05jIGUA=") + "\n(3: " + errorDetail + ")");
            } else {
                // Any other code gets the same text as code 6.
                fragment.errorView.setText(dp.decrypt("7hVzCXDIk11EkOiUvGsjrL7bAMhSmM1wrG8ShkRfqDKyy/PalkDZdUhwrbUverE2") + "\n(6: " + errorDetail + ")");
            }
        } else {
            // The movement method lets links inside the Html.fromHtml text respond to taps;
            // without it they are drawn but do nothing.
            fragment.errorView.setMovementMethod(LinkMovementMethod.getInstance());
            fragment.errorView.setText(Html.fromHtml(dp.decrypt("pCfbl0QzZQthn5MSIpKv9XAlepL9OgAp66DRUMYFt0hEL2zjipgVY+mdtzTtktas3UXDFVKtxWRH7j2Xyp0WEOvE7mg3RB65W9YBJcp4SxWq3BIXln7LgZZYpX/zOuRmDva9YZyEazDCOyzasNBizrtNn/B5lZ+Z/wBe3MiVFQgwo/SsjZMxuLps6Nz5TO5Sb0L89wlBF2CQm9DfE5Szc9vzvrscLK869RJyRDh2DXXmMvyguLLH8reWTBrQ8pZQnVLbTLaJzOjUJetRi2m7dg==")));
        }
    }
}
