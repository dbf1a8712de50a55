/*
 * Middle step of the inventory chain: stores the in-app sku details in the cache. When
 * subscriptions are supported it asks for subscription details through ItemInventoryCallback;
 * otherwise it ends the query with -1002 while the in-app details stay in the cache.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuInventoryCallback implements SkuDetailsResponseListener {
    public final QueryInventoryTask queryTask;
    public final DataCache cache;

    public SkuInventoryCallback(QueryInventoryTask queryTask, DataCache cache) {
        this.queryTask = queryTask;
        this.cache = cache;
    }


    /****
     * goi lan 2:) query items of subs
     */
    @Override
    public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult result, List<SkuDetails> skuDetails) {
        //1) call ma lay chi tiet cua item thanh cong
        if (result.getResponseCode() == 0) {
            for (int i = 0; i < skuDetails.size(); i++) {
                // Details are keyed by sku in cache.reports, the map that ItemInventoryCallback
                // adds to next.
                cache.reports.put(skuDetails.get(i).getSku(), skuDetails.get(i));
            }
            // Reads the helper's setup flag when the callback runs, not when the task started.
            if (queryTask.helper.subsSupported) {
                queryTask.helper.querySkuDetailsAsync("subs", queryTask.subSkus, new ItemInventoryCallback(SkuInventoryCallback.this));
            } else {
                queryTask.listener.onQueryInventoryFinished(new BillingResult(-1002, "sub not support"), cache);
            }

        }

        //2) call ma khong lay duoc detail
        else {
            // Ends the query early, so subscription details are never requested and the cache
            // holds only purchases.
            queryTask.listener.onQueryInventoryFinished(new BillingResult(-1002, "item no found"), cache);
        }
    }

}
