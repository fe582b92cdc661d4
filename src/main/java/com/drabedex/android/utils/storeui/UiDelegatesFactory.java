/*
 * Keeps SKU-to-delegate entries in insertion order and answers lookups by SKU or by billing type.
 */
package com.drabedex.android.utils.storeui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The row delegates by SKU, in display order.
 */
public class UiDelegatesFactory
{
    /**
     * The map passed in is kept, not copied, so later changes by its owner show here.
     */
    public final LinkedHashMap<String, UiManagingDelegate> delegates;

    public UiDelegatesFactory(LinkedHashMap<String, UiManagingDelegate> delegates)
    {
        this.delegates = delegates;
    }

    /**
     * The SKUs whose delegate has the given type, in key order.
     */
    public List<String> getSkuList(String billingType)
    {
        List<String> skus = new ArrayList<>();
        // The argument must not be null; a delegate whose getType returns null never matches.
        for (Map.Entry<String, UiManagingDelegate> entry : delegates.entrySet())
            if (billingType.equals(entry.getValue().getType()))
                skus.add(entry.getKey());
        return skus;
    }

    public UiManagingDelegate getDelegate(String sku)
    {
        return delegates.get(sku);
    }
}
