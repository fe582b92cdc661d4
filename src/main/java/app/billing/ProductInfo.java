/*
 * Read-only access to one store product's price, currency, identifier and texts.
 */
package app.billing;

public interface ProductInfo {
    String getPrice();
    String getPriceCurrencyCode();
    long getPriceAmountMicros();
    String getProductId();
    String getDescription();
    String getTitle();
}
