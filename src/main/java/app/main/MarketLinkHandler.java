/*
 * Dialog listener that, on a positive answer, opens this app's store page. It first tries the
 * market scheme URI built from the package name; if starting that activity throws, it opens the
 * equivalent store web page instead. Both paths apply the same open transition, and a negative
 * answer does nothing.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;

import app.animation.Animations;
import app.dialog.DialogListener;
import app.dialog.DialogResult;

import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;

public final class MarketLinkHandler implements DialogListener {
    public final BaseActivity activity;

    public MarketLinkHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object value, Object response) {
        MessageDialog.Params params = (MessageDialog.Params) value;
        DialogResult result = (DialogResult) response;
        BaseActivity activity = this.activity;

        boolean does_match = result.isPositive();
        if (does_match) {
            try {
                String market_prefix = "market://details?id=";
                String package_name = activity.getPackageName();

                // The package name is appended to the prefix, so a package "a.b" yields the prefix
                // followed by "a.b".
                String market_url = market_prefix + package_name;

                Intent market_intent = new Intent("android.intent.action.VIEW", Uri.parse(market_url));
                activity.startActivity(market_intent);
                int start_enter = Animations.activity_open_enter;
                int start_exit = Animations.activity_open_exit;
                activity.overridePendingTransition(start_enter, start_exit);
            } catch (Exception e) {
                String web_prefix = "https://play.google.com/store/apps/details?id=";
                String package_name = activity.getPackageName();

                String web_url = web_prefix + package_name;

                Intent web_intent = new Intent("android.intent.action.VIEW", Uri.parse(web_url));
                activity.startActivity(web_intent);

                int start_enter = Animations.activity_open_enter;
                int start_exit = Animations.activity_open_exit;
                activity.overridePendingTransition(start_enter, start_exit);
            }
        }
    }
}
