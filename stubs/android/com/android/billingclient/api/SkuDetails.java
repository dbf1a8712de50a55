/** Stand-in for Google Play Billing (com.android.billingclient.api, 3.0-era API; the app reaches into the client's internals, so the served 4.0.0 client cannot compile it): a product's listing (price, type...), read from JSON such as
 * {"productId":"android_1month_subscription","type":"subs","price":"$4.99","price_amount_micros":4990000,
 * "price_currency_code":"USD","title":"Monthly"} (BillingClientImpl lists those of play_products.json). */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
        if (getSku().isEmpty()) throw new IllegalArgumentException("SKU cannot be empty.");
        if (getType().isEmpty()) throw new IllegalArgumentException("SkuType cannot be empty.");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getSubscriptionPeriod() {
        return json.optString("subscriptionPeriod");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /** The package the SKU belongs to ("" for the app's own SKUs); internal in the real library. */
    public String getSkuPackageName() {
        return json.optString("packageName");
    }

    /** Internal in the real library. */
    public String getSkuDetailsToken() {
        return json.optString("skuDetailsToken");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SkuDetails && originalJson.equals(((SkuDetails) o).originalJson);
    }

    @Override
    public int hashCode() {
        return originalJson.hashCode();
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
