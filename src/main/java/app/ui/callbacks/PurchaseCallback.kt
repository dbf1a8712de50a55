/*
 * Presenter-view callback on MainActivity that keeps local premium state and purchase records in
 * step with server replies. An expiry list sets canAccessPremium from the first entry's expire
 * time and then asks the purchase presenter for purchases. A purchase reply stores the first
 * purchase and posts a MessageEvent with code 7 and "purchaseDone", the same event an error posts.
 * Subscriptions are upserted one by one by their id.
 */
package app.ui.callbacks

import app.config.SettingManager as SettingStore
import app.mvp.view.PurchaseView
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.PurchaseDao
import cn.allenex.flowtime.database.SubscriptionDao
import cn.allenex.flowtime.database.model.PurchaseModel
import cn.allenex.flowtime.database.model.SubscriptionModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.PremiumExpireEntity
import cn.allenex.flowtime.ui.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import java.sql.SQLException

class PurchaseCallback(private val activity: MainActivity) : PurchaseView {
    override fun showPremiumExpires(premiumExpires: MutableList<PremiumExpireEntity>) {
        // An empty list means no premium access, and no purchases are requested.
        if (premiumExpires.isEmpty()) {
            SettingStore.getInstance()?.canAccessPremium = false
            return
        }
        // Only the first entry is read and compared in milliseconds with currentTimeMillis. An
        // expire of now plus 1000 grants access; one of now minus 1 revokes it.
        SettingStore.getInstance()?.premiumExpireTime = premiumExpires[0]?.expire!!
        SettingStore.getInstance()
            ?.canAccessPremium =
            SettingStore.getInstance()?.premiumExpireTime!! > System.currentTimeMillis()
        // Purchases are requested only after a non-empty expiry list.
        activity.purchasePresenter.loadPurchases()
    }

    override fun showError(error: String?) {
        // An error posts the same purchaseDone event as a successful purchase load, so subscribers
        // see that event either way.
        MessageEvent().apply {
            messageCode = 7
            message = "purchaseDone"
        }.also {
            EventBus.getDefault().post(it)
        }
    }

    override fun showMessage(message: String) {
    }

    override fun showWarning(warning: String) {
    }

    override fun showInfo(info: String) {
    }

    override fun showPurchases(purchases: MutableList<out PurchaseModel>) {
        if (!purchases.isNullOrEmpty()) {
            // Only purchases[0] is saved. A null or empty list saves nothing but still posts the
            // event.
            PurchaseDao(Application.getInstance()).save(purchases[0])
        }
        MessageEvent().apply {
            messageCode = 7
            message = "purchaseDone"
        }.also {
            EventBus.getDefault().post(it)
        }
    }

    override fun showPurchase(purchase: PurchaseModel?) {

    }

    override fun showSubscriptions(subscriptions: MutableList<out SubscriptionModel>?) {
        if (subscriptions.isNullOrEmpty()) {
            return
        }
        val subscriptionDao = SubscriptionDao(Application.getInstance())
        for (subscription in subscriptions) {
            try {
                val queryBuilder = subscriptionDao.dao.queryBuilder()
                // Rows are looked up by server id. With no match, a new row is created; with a
                // match, the local mId is copied so update targets that row instead of adding a
                // duplicate.
                queryBuilder.where().eq("id", subscription.id)
                val list = queryBuilder.query()
                if (list == null || list.size == 0) {
                    subscriptionDao.dao.create(subscription)
                } else {
                    subscription.mId = list[0].mId
                    subscriptionDao.dao.update(subscription)
                }
            } catch (ex: SQLException) {
                // A failing subscription is printed and skipped; later subscriptions are still
                // processed.
                ex.printStackTrace()
            }

        }
    }

}
