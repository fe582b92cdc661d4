/*
 * Base for per-product row behaviour: subclasses supply binding, click handling and the type that
 * getSkuList groups SKUs by.
 */
package com.drabedex.android.utils.storeui;

/**
 * Shows one product's row and acts on its button. getType is the product's SKU type ("inapp" or
 * "subs"), which decides in which query the product is asked for.
 */
public abstract class UiManagingDelegate
{
    public abstract String getType();

    public abstract void onBindViewHolder(SkuRowData data, RowViewHolder holder);

    public abstract void onButtonClicked(SkuRowData data);
}
