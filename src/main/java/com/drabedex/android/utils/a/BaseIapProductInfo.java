/*
 * Library-neutral product details read by initSkusList, which skips products whose price amount is
 * zero.
 */
package com.drabedex.android.utils.a;

public interface BaseIapProductInfo
{
     String getDescription();
     String getPrice();
     long getPriceAmountMicros();
     String getSku();
     String getSubscriptionPeriod();
     String getTitle();
}
