/*
 * Final step of the inventory chain: stores the subscription sku details in the shared cache and
 * always ends the query by calling the task's InventoryListener, with 0 on success or -1002 on
 * failure.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class ItemInventoryCallback implements SkuDetailsResponseListener {
    public final SkuInventoryCallback skuCallback;

    public ItemInventoryCallback(SkuInventoryCallback skuCallback) {
        this.skuCallback = skuCallback;
    }

    @Override
    public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult result, List<SkuDetails> skuDetails) {
        //1) call ma lay chi tiet cua item thanh cong
        if (result.getResponseCode() == 0) {
            for (int i = 0; i < skuDetails.size(); i++) {
                // Uses the reports map that already holds the in-app details, so a sku in both
                // lists ends up with its subscription details.
                skuCallback.cache.reports.put(skuDetails.get(i).getSku(), skuDetails.get(i));
            }
            //publish
            skuCallback.queryTask.listener.onQueryInventoryFinished(new BillingResult(0, "success"), skuCallback.cache);
        }
        //2) call ma khong lay duoc detail
        else {
            // The cache passed on still holds the purchases and the in-app details.
            skuCallback.queryTask.listener.onQueryInventoryFinished(new BillingResult(-1002, "sub no found"), skuCallback.cache);
        }

    }
}
