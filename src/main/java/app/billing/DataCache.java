/*
 * Two public string-keyed maps hold SkuDetails and Purchase objects; getReport reads only the
 * first, returning null for an absent key.
 */
package app.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.Map;

public class DataCache {

    public Map<String, SkuDetails> reports = new HashMap<>();
    public Map<String, Purchase> handlers = new HashMap<>();

    public SkuDetails getReport(String sku) {
        return this.reports.get(sku);
    }

}
