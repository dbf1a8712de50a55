/*
 * Callbacks for purchase and subscription requests: single and list results come through separate
 * methods, with premium expiry entries as their own list.
 */
package app.mvp.view;

import java.util.List;

import cn.allenex.flowtime.database.model.PurchaseModel;
import cn.allenex.flowtime.database.model.SubscriptionModel;
import cn.allenex.flowtime.mvp.model.PremiumExpireEntity;

/**
 * Four message levels (info, message, warning, error) sit beside separate callbacks for purchases,
 * subscriptions and premium expiries.
 */
public interface PurchaseView extends BaseView {
    void showPurchase(PurchaseModel purchase);
    void showMessage(String message);
    void showPremiumExpires(List<PremiumExpireEntity> premiumExpires);
    void showError(String message);
    /**
     * The wildcard lets a list of any PurchaseModel subtype be passed without copying.
     */
    void showPurchases(List<? extends PurchaseModel> purchases);
    void showSubscriptions(List<SubscriptionModel> subscriptions);
    void showWarning(String message);
    void showInfo(String message);
}
