/*
 * Wraps the billing library's SkuDetails as BaseIapProductInfo so the shared fragment code reads
 * products without library types; each getter forwards to the wrapped object.
 */
package com.drabedex.android.utils.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class IapProductInfo implements BaseIapProductInfo {

    /**
     * Every getter reads this without a check, so wrapping null fails on the first read.
     */
    public SkuDetails skuDetails;

    public IapProductInfo(SkuDetails skuDetails)
    {
        super();
        this.skuDetails = skuDetails;
    }

    /**
     * Builds a new list with one wrapper per element, in the same order; a null input gives an
     * empty list rather than null, so callers can iterate without a check.
     */
    public static List<BaseIapProductInfo> get(List<SkuDetails> skuDetailsList)
    {
        List<BaseIapProductInfo> list = new ArrayList<>();
        if(skuDetailsList == null)
        {
            return list;
        }
        for(int i = 0; i < skuDetailsList.size(); i++)
        {
            list.add(new IapProductInfo(skuDetailsList.get(i)));
        }
        return list;
    }

    @Override
    public String getDescription() {
        return skuDetails.getDescription();
    }

    @Override
    public String getPrice() {
        return skuDetails.getPrice();
    }

    @Override
    public long getPriceAmountMicros() {
        return skuDetails.getPriceAmountMicros();
    }

    @Override
    public String getSku() {
        return skuDetails.getSku();
    }

    @Override
    public String getSubscriptionPeriod() {
        return skuDetails.getSubscriptionPeriod();
    }

    @Override
    public String getTitle() {
        return skuDetails.getTitle();
    }
}
