package app.mvp.view

import cn.allenex.flowtime.database.model.PurchaseModel
import cn.allenex.flowtime.database.model.SubscriptionModel
import cn.allenex.flowtime.mvp.model.PremiumExpireEntity

/**
 * Four message levels (info, message, warning, error) sit beside separate callbacks for purchases,
 * subscriptions and premium expiries.
 */
interface PurchaseView : BaseView{
    fun showPurchase(purchase: PurchaseModel)
    fun showMessage(message: String)
    fun showPremiumExpires(premiumExpires: List<PremiumExpireEntity>)
    fun showError(message: String)
    fun showPurchases(purchases: List<PurchaseModel>)
    fun showSubscriptions(subscriptions: List<SubscriptionModel>)
    fun showWarning(message: String)
    fun showInfo(message: String)
}
