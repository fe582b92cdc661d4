/*
 * Sends row binding and button clicks from the adapter to the delegate registered for each row's
 * SKU.
 */
package com.drabedex.android.utils.storeui;

import com.drabedex.android.utils.a.SkusAdapter;

import java.util.LinkedHashMap;

/**
 * Joins the list adapter with the per-SKU delegates: rows are bound and clicks handled by the
 * delegate of the row's SKU.
 */
public class UiManager
{
    public final SkusAdapter adapter;
    public final UiDelegatesFactory delegatesFactory;

    /**
     * The map is handed to a new factory that keeps it by reference.
     */
    public UiManager(SkusAdapter adapter, LinkedHashMap<String, UiManagingDelegate> delegates)
    {
        this.adapter = adapter;
        this.delegatesFactory = new UiDelegatesFactory(delegates);
    }

    public UiDelegatesFactory getDelegatesFactory()
    {
        return delegatesFactory;
    }

    public void onBindViewHolder(SkuRowData data, RowViewHolder holder)
    {
        // A row whose SKU has no delegate keeps only the title the adapter set.
        UiManagingDelegate delegate = delegatesFactory.getDelegate(data.sku);
        if (delegate != null)
            delegate.onBindViewHolder(data, holder);
    }

    /**
     * A click on the button of the row at this adapter position.
     */
    public void onButtonClicked(int position)
    {
        SkuRowData data = adapter.getData(position);
        // getData returns null outside the list, including -1 from a holder being removed, so such
        // clicks do nothing.
        if (data == null)
            return;
        UiManagingDelegate delegate = delegatesFactory.getDelegate(data.sku);
        if (delegate != null)
            delegate.onButtonClicked(data);
    }
}
