/*
 * Callback that turns the result of a product details query into display entries for the
 * fragment's list. On failure it sends the query and the error to the crash reporter and posts an
 * ErrorDisplayRunnable. On success it wraps each result in SkuProductInfo and adds a section
 * header entry. It then keeps products with a non-zero price whose title and description start
 * with "cx:", and appends them to results in the order of the fragment's buildSkuMap keys. Finally
 * it posts the list and ends the loading state, and the optional onComplete runs last unless the
 * fragment is inactive.
 */
package app.billing;

import android.text.TextUtils;

import app.base2.ScreenComponent;
import common.AppServices;
import crash.CrashReporter;
import app.purchase.list.SubscriptionEntry;
import app.res.StringResourceIds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SkuDetailsResponseHandler implements com.android.billingclient.api.i_2 {
    public final BaseBillingFragment fragment;
    public final String skuType;
    public final List skuIds;
    /**
     * Entries are only appended to this list, never cleared here, so each call adds after whatever
     * earlier calls put in.
     */
    public final List results;
    /**
     * Runs after either branch; null when there is no further type to query.
     */
    public final Runnable onComplete;

    public SkuDetailsResponseHandler(BaseBillingFragment fragment, String skuType, ArrayList skuIds, List results, ProductQueryRunnable onComplete) {
        this.fragment = fragment;
        this.skuType = skuType;
        this.skuIds = skuIds;
        this.results = results;
        this.onComplete = onComplete;
    }

    @Override
    public final void a(com.android.billingclient.api.f_2 billingResult, ArrayList skusFound) {
        // An inactive fragment returns at once, which also skips onComplete, so no further type is
        // queried.
        boolean alive = fragment.isActive();
        if (!alive) {
            return;
        }
        String skuType2 = skuType;
        // A non-zero billingResult.a takes the failure path. Example: type T, ids x and y, a = 3
        // and b = "msg" log "Unsuccessful query for type: T. Skus: x, y. Error code: <3>msg".
        if (billingResult.a != 0) {
            StringBuilder sb = new StringBuilder("Unsuccessful query for type: ");
            sb.append(skuType2);
            sb.append(". Skus: ");
            sb.append(AppServices.join(", ", skuIds));
            sb.append(". Error code: <");
            sb.append(billingResult.a);
            sb.append(">");
            sb.append(billingResult.b);
            // The Exception only carries the message to recordException; nothing is thrown.
            CrashReporter.getInstance().recordException(new Exception(sb.toString()));
            final BaseBillingFragment f = fragment;
            int ec = billingResult.a;
            String ed = billingResult.b;
            // Checked again before posting, because runOnUiThread needs the activity.
            if (f.isActive()) {
                f.getActivity().runOnUiThread(new ErrorDisplayRunnable(f, ec, ed));
            }
        } else if (skusFound.size() > 0) {
            // An empty result list on success posts nothing and leaves the loading state as it is,
            // but onComplete still runs.
            ArrayList skuProducts = new ArrayList<>();
            // Each raw result is cast to h_2 and wrapped, so the loop below can read it through
            // ProductInfo.
            for (int i = 0; i < skusFound.size(); i++) {
                SkuProductInfo info = new SkuProductInfo();
                info.skuDetails = (com.android.billingclient.api.h_2) skusFound.get(i);
                skuProducts.add(info);
            }

            // Header
            String header = "";
            // The in-app branch takes its title from inapp_section_title; otherwise the header
            // text stays empty.
            if (skuType2 == "inapp" || skuType2 == "1") {
                header = ((ScreenComponent) fragment.stringProvider.screen).getString(StringResourceIds.inapp_section_title);
            } else {
                fragment.stringProvider.getClass();
            }
            // The header entry is appended at position 0, before any product entry.
            SubscriptionEntry section = new SubscriptionEntry();
            section.title = header;
            section.position = 0;
            results.add(section);

            // Build parent/child configuration groupings
            LinkedHashMap entries = new LinkedHashMap();
            // entries maps a product id to its display entry; parents holds entries stored under a
            // parent key that is not yet in entries.
            LinkedHashMap parents = new LinkedHashMap();
            productLoop:
            for (ProductInfo prod : (ArrayList<ProductInfo>) skuProducts) {
                prod.toString();
                // A product without an entry here is dropped: for example, one with 0 price
                // micros, or whose title or description lacks the "cx:" prefix.
                if (prod.getPriceAmountMicros() != 0L && prod.getTitle().startsWith("cx:") && prod.getDescription().startsWith("cx:")) {
                    String productId = prod.getProductId();
                    // Products with an empty id are dropped as well.
                    if (!TextUtils.isEmpty(productId)) {
                        // The grouping maps start out empty, so every product ends up as its own entry.
                        LinkedHashMap config = new LinkedHashMap();
                        if (!config.isEmpty()) {
                            for (String[] foundIds : (Collection<String[]>) config.values()) {
                                for (int j = 0; j < foundIds.length; j++) {
                                    if (productId.equals(foundIds[j])) {
                                        String id = prod.getProductId();
                                        if (!TextUtils.isEmpty(id)) {
                                            Map configMap = new LinkedHashMap();
                                            if (!configMap.isEmpty() && configMap.containsKey(id)) {
                                                // When a matching entry waits in parents, it is
                                                // refreshed from this product, gets a child built
                                                // with 2, moves into entries and leaves parents.
                                                if (parents.containsKey(prod.getProductId())) {
                                                    SubscriptionEntry pe = (SubscriptionEntry) parents.get(prod.getProductId());
                                                    pe.getClass();
                                                    pe.productId = prod.getProductId();
                                                    pe.title = prod.getTitle();
                                                    pe.price = prod.getPrice();
                                                    pe.description = prod.getDescription();
                                                    pe.priceMicros = prod.getPriceAmountMicros();
                                                    pe.period = prod.getPriceCurrencyCode();
                                                    SubscriptionEntry pe2 = (SubscriptionEntry) parents.get(prod.getProductId());
                                                    SubscriptionEntry childEntry = new SubscriptionEntry(prod, 2, skuType2);
                                                    ArrayList childList = pe2.tags;
                                                    childList.add(childEntry);
                                                    Collections.sort(childList);
                                                    entries.put(prod.getProductId(), (SubscriptionEntry) parents.get(prod.getProductId()));
                                                    parents.remove(prod.getProductId());
                                                    continue productLoop;
                                                }
                                                // Otherwise a new entry built with 2 goes into
                                                // entries and receives a child built from the same
                                                // product.
                                                entries.put(prod.getProductId(), new SubscriptionEntry(prod, 2, skuType2));
                                                SubscriptionEntry pe3 = (SubscriptionEntry) entries.get(prod.getProductId());
                                                SubscriptionEntry childEntry = new SubscriptionEntry(prod, 2, skuType2);
                                                ArrayList childList = pe3.tags;
                                                childList.add(childEntry);
                                                Collections.sort(childList);
                                                continue productLoop;
                                            }
                                        }
                                        String id2 = prod.getProductId();
                                        String parentKey;
                                        findParent:
                                        {
                                            if (!TextUtils.isEmpty(id2)) {
                                                LinkedHashMap parentConfig = new LinkedHashMap();
                                                if (!parentConfig.isEmpty()) {
                                                    Iterator it2 = parentConfig.keySet().iterator();
                                                    while (it2.hasNext()) {
                                                        parentKey = (String) it2.next();
                                                        String[] foundIds2 = (String[]) parentConfig.get(parentKey);
                                                        for (int k = 0; k < foundIds2.length; k++) {
                                                            if (id2.equals(foundIds2[k])) {
                                                                break findParent;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            parentKey = "";
                                        }
                                        String foundParentId = parentKey;
                                        // The lookup tries entries first and then parents; each
                                        // child list is re-sorted by the entries' natural ordering
                                        // after every add.
                                        if (entries.containsKey(foundParentId)) {
                                            SubscriptionEntry entry = (SubscriptionEntry) entries.get(foundParentId);
                                            SubscriptionEntry childEntry = new SubscriptionEntry(prod, 1, skuType2);
                                            ArrayList childList = entry.tags;
                                            childList.add(childEntry);
                                            Collections.sort(childList);
                                        } else if (parents.containsKey(foundParentId)) {
                                            SubscriptionEntry pe = (SubscriptionEntry) parents.get(foundParentId);
                                            SubscriptionEntry childEntry = new SubscriptionEntry(prod, 1, skuType2);
                                            ArrayList childList = pe.tags;
                                            childList.add(childEntry);
                                            Collections.sort(childList);
                                        } else {
                                            // With no holder found, a new entry built with 2 is
                                            // stored in parents under the parent key, with a
                                            // field-by-field copy of itself as its first child.
                                            SubscriptionEntry pe = new SubscriptionEntry(prod, 2, skuType2);
                                            SubscriptionEntry child = new SubscriptionEntry();
                                            child.productId = pe.productId;
                                            child.title = pe.title;
                                            child.price = pe.price;
                                            child.description = pe.description;
                                            child.priceMicros = pe.priceMicros;
                                            child.period = pe.period;
                                            child.position = pe.position;
                                            child.type = pe.type;
                                            child.tags = new ArrayList();
                                            pe.tags.add(child);
                                            Collections.sort(pe.tags);
                                            parents.put(foundParentId, pe);
                                        }
                                        continue productLoop;
                                    }
                                }
                            }
                        }
                    }
                    // Each kept product becomes one entry built with 1 and skuType2; a repeated id
                    // replaces the earlier entry but keeps its original position in the map.
                    entries.put(prod.getProductId(), new SubscriptionEntry(prod, 1, skuType2));
                }
            }
            LinkedHashMap localSkuMap = fragment.buildSkuMap(fragment.billingManager);
            // Results follow the key order of buildSkuMap rather than the store's order, and
            // products whose id is not a key are left out. Example: keys b, a with entries for a,
            // b and c append b and then a, and drop c.
            for (String sku : (Set<String>) localSkuMap.keySet()) {
                SubscriptionEntry entry = (SubscriptionEntry) entries.get(sku);
                if (entry != null) {
                    results.add(entry);
                }
            }
            results.size();
            if (results.size() == 0) {
                BaseBillingFragment fErr = fragment;
                if (fErr.isActive()) {
                    fErr.getActivity().runOnUiThread(new ErrorMessageUpdater(fErr, "No products found"));
                }
            } else {
                localSkuMap.size();
                results.size();
                BaseBillingFragment fList = fragment;
                // The list reaches the adapter before the loading state ends, so the list is
                // already filled when it becomes visible.
                fList.getActivity().runOnUiThread(new ListUpdater(fList, results));
                fList.getActivity().runOnUiThread(new LoadingStateUpdater(fList, false));
            }
        }
        // onComplete runs after both the success and the failure branch, so the next product type
        // is queried even after an error.
        Runnable oc = onComplete;
        if (oc != null) {
            oc.run();
        }
    }
}
