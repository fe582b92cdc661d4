/*
 * Supplies the two section header texts the product list shows.
 */
package com.drabedex.android.utils.billing;

/**
 * The section headers of the product list: one-time products and subscriptions.
 */
public interface BillingTexts
{
    String getText_OneTimeDeals();
    String getText_Subscriptions();
}
