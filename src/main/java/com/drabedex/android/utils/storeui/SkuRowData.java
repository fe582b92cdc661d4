/*
 * Holds the display and billing fields of one list row. A row is filled either from a store
 * product info object or as a bare header title.
 */
package com.drabedex.android.utils.storeui;

import com.drabedex.android.utils.a.BaseIapProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the product list: a section header (type 0, title only), a product (type 1) or a
 * combo product (type 2) that carries its part rows.
 */
public class SkuRowData
{
    /**
     * Only the header type has a constant; product and combo rows use the plain numbers given to
     * the second constructor.
     */
    public static final int TYPE_HEADER = 0;

    public String sku;
    public String title;
    public String price;
    public long priceMicros;
    public String description;
    public String period;
    public String billingType;
    public int rowType;
    /**
     * Starts empty for every row, including headers and copies; only addComboSkuRowData fills it.
     */
    public List<SkuRowData> comboSkuRowData = new ArrayList<>();

    /**
     * All other fields keep their defaults, so a header's sku is null.
     */
    public SkuRowData(String title)
    {
        this.title = title;
        this.rowType = TYPE_HEADER;
    }

    /**
     * billingType is set only here. setNewDetails refreshes the product fields but leaves rowType
     * and billingType as they are.
     */
    public SkuRowData(BaseIapProductInfo details, int rowType, String billingType)
    {
        setNewDetails(details);
        this.rowType = rowType;
        this.billingType = billingType;
    }

    /**
     * A copy without the other row's combo parts.
     */
    public SkuRowData(SkuRowData other)
    {
        sku = other.sku;
        title = other.title;
        price = other.price;
        priceMicros = other.priceMicros;
        description = other.description;
        period = other.period;
        billingType = other.billingType;
        rowType = other.rowType;
    }

    public void setNewDetails(BaseIapProductInfo details)
    {
        sku = details.getSku();
        title = details.getTitle();
        price = details.getPrice();
        priceMicros = details.getPriceAmountMicros();
        description = details.getDescription();
        period = details.getSubscriptionPeriod();
    }

    public void addComboSkuRowData(SkuRowData row)
    {
        comboSkuRowData.add(row);
    }
}
