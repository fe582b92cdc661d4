/*
 * Fills one product row and starts purchases for it. Unless isPurchased is true, bind shows the
 * price and compares its micros with a reference price kept in default SharedPreferences. A lower
 * price adds a struck-through old price and a discount badge. One-time products get a state-button
 * label, while subscriptions get a cancel button linking to the store's subscription page.
 * startPurchase runs a PurchaseTask at once when the StoreController is ready and queues it
 * otherwise.
 */
package app.purchase.list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.base2.ScreenComponent;
import app.billing.BillingHost;
import app.res.StringResourceIds;
import app.store.PurchaseTask;
import app.store.StoreController;
import app.view.AdFactory;

public abstract class SubscriptionBinder
{
    /**
     * startPurchase casts this back to StoreController; bind reads its activity for preferences
     * and the package name.
     */
    public final BillingHost host;
    /** @deprecated */
    @Deprecated
    public AdFactory helper;

    /**
     * Called by getHelper while helper is null. Its owner must be a ScreenComponent, because bind
     * casts it when picking labels.
     */
    public abstract AdFactory createHelper();

    public void bind(final SubscriptionEntry entry, final SubscriptionViewHolder holder)
    {
        // With a cx: prefix the first three characters are dropped, and the view is hidden if the
        // rest is empty or blank, e.g. "cx: ".
        if (entry.description.startsWith("cx:"))
        {
            holder.descriptionView.setText(entry.description.substring(3));
            if (TextUtils.isEmpty(entry.description.substring(3)))
                holder.descriptionView.setVisibility(View.GONE);
            else if (TextUtils.isEmpty(entry.description.substring(3).trim()))
                holder.descriptionView.setVisibility(View.GONE);
            else
                holder.descriptionView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.descriptionView.setText(entry.description);
            // Empty or single-character descriptions are hidden: "x" is hidden, "ab" shows.
            if (!TextUtils.isEmpty(entry.description) && entry.description.length() != 1)
                holder.descriptionView.setVisibility(View.VISIBLE);
            else
                holder.descriptionView.setVisibility(View.GONE);
        }

        boolean isPurchased = isPurchased();
        String type = entry.type;
        if (isPurchased)
        {
            holder.priceView.setVisibility(View.GONE);
            holder.strikePriceView.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.GONE);
        }
        else
        {
            holder.priceView.setVisibility(View.VISIBLE);
            String text;
            // Only types subs and 2 count as subscriptions. For them, periods P1M, P3M, P6M and
            // P1Y append a slash; any other period shows the bare price.
            if (!"subs".equals(type) && !"2".equals(type))
            {
                text = entry.price;
            }
            else if ("P1M".equalsIgnoreCase(entry.period))
            {
                String price = entry.price;
                getHelper();
                text = price + "/";
            }
            else if ("P3M".equalsIgnoreCase(entry.period))
            {
                String price = entry.price;
                getHelper();
                text = price + "/";
            }
            else if ("P6M".equalsIgnoreCase(entry.period))
            {
                String price = entry.price;
                getHelper();
                text = price + "/";
            }
            else if ("P1Y".equalsIgnoreCase(entry.period))
            {
                String price = entry.price;
                getHelper();
                text = price + "/";
            }
            else
            {
                text = entry.price;
            }
            holder.priceView.setText(text);

            PurchasePrefs purchasePrefs = new PurchasePrefs();
            purchasePrefs.entry = entry;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.activity);
            purchasePrefs.prefs = prefs;
            // the first price seen for a product is kept as the reference price
            if (!prefs.contains(purchasePrefs.getAmountKey()))
                prefs.edit().putLong(purchasePrefs.getAmountKey(), entry.priceMicros).putString(purchasePrefs.getFormattedKey(), entry.price).apply();
            // On a product's first bind this equals the current price, so no discount shows.
            long storedMicros = purchasePrefs.prefs.getLong(purchasePrefs.getAmountKey(), purchasePrefs.entry.priceMicros);
            if (entry.priceMicros < storedMicros)
            {
                // a lower price is shown as a discount for a week after it was first noticed
                if (prefs.contains(purchasePrefs.getFirstSeenKey())
                        && System.currentTimeMillis() >= prefs.getLong(purchasePrefs.getFirstSeenKey(), System.currentTimeMillis()) + 604800000L)
                {
                    // After the week the lower price becomes the stored reference, so later binds
                    // show it without a discount.
                    prefs.edit()
                            .remove(purchasePrefs.getFirstSeenKey())
                            .putLong(purchasePrefs.getAmountKey(), entry.priceMicros)
                            .putString(purchasePrefs.getFormattedKey(), entry.price)
                            .apply();
                    holder.strikePriceView.setVisibility(View.GONE);
                    holder.cardView.setVisibility(View.GONE);
                }
                else
                {
                    // The first bind that sees the lower price records the time that starts the
                    // one-week window.
                    if (!prefs.contains(purchasePrefs.getFirstSeenKey()))
                        prefs.edit().putLong(purchasePrefs.getFirstSeenKey(), System.currentTimeMillis()).apply();
                    holder.strikePriceView.setVisibility(View.VISIBLE);
                    holder.strikePriceView.setText(prefs.getString(purchasePrefs.getFormattedKey(), entry.price));
                    holder.cardView.setVisibility(View.VISIBLE);
                    double priceMicros = entry.priceMicros;
                    // The ratio is truncated toward zero. For example, 6,660,000 micros against a
                    // stored 10,000,000 gives 66.6, then 66, and is shown as -34%.
                    int percent = (int) (priceMicros / purchasePrefs.prefs.getLong(purchasePrefs.getAmountKey(), purchasePrefs.entry.priceMicros) * 100.0);
                    holder.discountView.setText("-" + (100 - percent) + "%");
                }
            }
            else
            {
                holder.strikePriceView.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.GONE);
            }
        }

        // Reset here and disabled again at the end only when isPurchased is true.
        holder.stateButton.setEnabled(true);
        Button cancelButton = holder.cancelButton;
        String label;
        if (!"subs".equals(type) && !"2".equals(type))
        {
            // One-time products get one of two string resources by purchase state and never show
            // the cancel button.
            if (isPurchased())
                label = ((ScreenComponent) getHelper().owner).getString(StringResourceIds.lx_cfp_ifr);
            else
                label = ((ScreenComponent) getHelper().owner).getString(StringResourceIds.lx_cfp_vdc);
            cancelButton.setVisibility(View.GONE);
        }
        else
        {
            isPurchased();
            getHelper();
            getHelper();
            cancelButton.setText(null);
            // Shown only for purchased subscriptions; this class's isPurchased returns false, so
            // it stays hidden unless a subclass overrides it.
            cancelButton.setVisibility(isPurchased() ? View.VISIBLE : View.GONE);
            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // Opens the Play Store subscription page for this product and app with an
                    // ACTION_VIEW intent from the button's context.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + entry.productId + "&package=" + host.activity.getPackageName()));
                    holder.cancelButton.getContext().startActivity(intent);
                }
            });
            label = "";
        }
        Button stateButton = holder.stateButton;
        stateButton.setText(label);
        if (isPurchased())
            stateButton.setEnabled(false);
    }

    public abstract void update();

    public void startPurchase(SubscriptionEntry entry)
    {
        String productId = entry.productId;
        StoreController controller = (StoreController) host;
        PurchaseTask task = new PurchaseTask(controller, productId, entry.type);
        if (controller.ready)
            task.run();
        else
            controller.enqueue(task);
    }

    public boolean isPurchased()
    {
        // Reporting true hides price and discount, switches the one-time label and shows the
        // cancel button.
        return false;
    }

    public final AdFactory getHelper()
    {
        if (helper == null)
            helper = createHelper();
        return helper;
    }

    public SubscriptionBinder(StoreController controller)
    {
        host = controller;
    }
}
