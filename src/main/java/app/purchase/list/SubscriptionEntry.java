/*
 * Holds one store product, copied field by field from a ProductInfo together with a list position
 * and a type string. The no-argument constructor leaves every field at its default.
 */
package app.purchase.list;

import app.billing.ProductInfo;

import java.util.ArrayList;

public final class SubscriptionEntry implements Comparable
{
    public String description;
    public String price;
    public String productId;
    public long priceMicros;
    public String period;
    public String title;
    public String type;
    public int position;
    public ArrayList tags;

    public SubscriptionEntry(ProductInfo product2, int i, String s)
    {
        productId = product2.getProductId();
        title = product2.getTitle();
        price = product2.getPrice();
        description = product2.getDescription();
        priceMicros = product2.getPriceMicros();
        period = product2.getPeriod();
        position = i;
        type = s;
        tags = new ArrayList();
    }

    public SubscriptionEntry() {
    }

    @Override
    public final int compareTo(Object o)
    {
        SubscriptionEntry subscriptionEntry = (SubscriptionEntry) o;
        int i;
        // Orders by priceMicros alone and never returns 0. Equal prices compare as -1 in both
        // directions, e.g. 990000 against 990000.
        if (priceMicros > subscriptionEntry.priceMicros)
            i = 1;
        else
            i = -1;
        return i;
    }
}
