/*
 * Acts only on the premium-expiry result from the purchase presenter. It stores the expiry time
 * and the premium-access flag in the shared SettingManager, then posts a MessageEvent on the
 * default EventBus so subscribers can react. Every other callback of the purchase view has an
 * empty body. RedeemActivity attaches an instance of it to its PurchasePresenter.
 */
package cn.allenex.flowtime.ui.activity

import cn.allenex.flowtime.database.model.PurchaseModel
import cn.allenex.flowtime.database.model.SubscriptionModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.PremiumExpireEntity

import app.config.SettingManager
import app.mvp.view.PurchaseView

import org.greenrobot.eventbus.EventBus

class PurchaseDoneListener : PurchaseView {

    override fun showPremiumExpires(premiumExpire: MutableList<PremiumExpireEntity>) {
        // An empty list means there is no entitlement, so access is switched off and the stored
        // expiry time is left as it was.
        if (premiumExpire.isEmpty()){
            SettingManager.getInstance().canAccessPremium = false
        }else{
            SettingManager.getInstance().premiumExpireTime = premiumExpire[0].expire
            // Only the first entry is read. Access holds only while that expiry, in epoch
            // milliseconds, is strictly later than now. An expiry one second in the past gives
            // false.
            SettingManager.getInstance().canAccessPremium = SettingManager.getInstance().premiumExpireTime > System.currentTimeMillis()
        }
        val messageEvent = MessageEvent()
        messageEvent.messageCode = 7
        messageEvent.message = "purchaseDone"
        // The event is posted in both branches, so listeners also hear about it when access was
        // revoked.
        EventBus.getDefault().post(messageEvent)
    }

    override fun showMessage(message: String) {
    }

    override fun showError(message: String) {
    }

    override fun showWarning(message: String) {
    }

    override fun showInfo(message: String) {
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionModel>) {
    }

    override fun showPurchases(purchases: List<PurchaseModel>) {
    }

    override fun showPurchase(purchase: PurchaseModel) {
    }
}
