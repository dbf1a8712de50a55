package app.billing;

import h1.b.a.a.g;
import h1.b.a.a.l;
import h1.b.a.a.m;

import java.util.List;

public class ItemInventoryCallback implements m {
    public final SkuInventoryCallback skuCallback;

    public ItemInventoryCallback(SkuInventoryCallback skuCallback) {
        this.skuCallback = skuCallback;
    }

    @Override
    public void a(g result, List<l> skuDetails) {
        //1) call ma lay chi tiet cua item thanh cong
        if (result.a == 0) {
            for (int i = 0; i < skuDetails.size(); i++) {
                skuCallback.cache.reports.put(skuDetails.get(i).b(), skuDetails.get(i));
            }
            //publish
            skuCallback.queryTask.listener.onQueryInventoryFinished(new BillingResult(0, "success"), skuCallback.cache);
        }
        //2) call ma khong lay duoc detail
        else {
            skuCallback.queryTask.listener.onQueryInventoryFinished(new BillingResult(-1002, "sub no found"), skuCallback.cache);
        }

    }
}
