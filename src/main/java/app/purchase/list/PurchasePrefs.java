/*
 * Supplies three per-product preference keys, each built by a_2.i from the entry's product id and
 * its own suffix. entry must be set before any getter is called.
 */
package app.purchase.list;

import android.content.SharedPreferences;

public final class PurchasePrefs
{
    public SubscriptionEntry entry;
    public SharedPreferences prefs;

    public final String getAmountKey() {
        return android.support.v4.media.a_2.i(new StringBuilder(), entry.productId, "_c");
    }

    public final String getFirstSeenKey() {
        return android.support.v4.media.a_2.i(new StringBuilder(), entry.productId, "_a");
    }

    public final String getFormattedKey() {
        return android.support.v4.media.a_2.i(new StringBuilder(), entry.productId, "_d");
    }
}
