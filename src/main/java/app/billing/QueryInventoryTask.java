/*
 * Runs on its own thread. It fills a fresh DataCache with owned in-app purchases and, when
 * subscriptions are supported, with subscription purchases. It then asks for sku details of
 * itemSkus, and SkuInventoryCallback carries the chain on from that answer.
 */
package app.billing;

import android.os.RemoteException;

import java.util.List;

import org.json.JSONException;

/**
 * cac h gom 4 buoc :
 * 1. query items
 * 2. query subs
 * 3. query sku detail of items
 * 4. again sku detail of subs
 */
public class QueryInventoryTask implements Runnable {
    public final BillingHelper helper;
    public final List itemSkus;
    public final List subSkus;
    public final BillingHelper.InventoryListener listener;

    public QueryInventoryTask(BillingHelper helper, List itemSkus, List subSkus, final BillingHelper.InventoryListener listener) {
        this.helper = helper;
        this.itemSkus = itemSkus;
        this.subSkus = subSkus;
        this.listener = listener;
    }

    /**
     * goi lan 1: queryPurchases of items
     */
    @Override
    public void run() {
        // A new cache for each run, so queries running at the same time never share entries.
        DataCache cache = new DataCache();
        try {
            helper.queryPurchases(cache, "inapp");
            if (helper.subsSupported) {
                helper.queryPurchases(cache, "subs");
            }
            helper.querySkuDetailsAsync("inapp", itemSkus, new SkuInventoryCallback(this, cache));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
