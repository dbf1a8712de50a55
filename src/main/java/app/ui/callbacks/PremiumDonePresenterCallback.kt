/*
 * Purchase-view callback for the premium-done screen that turns premium expiry and purchase
 * results into shared access settings and visible plan details. showPremiumExpires runs first:
 * while premium is valid, it shows the expiry date and asks the presenter for purchases. That
 * result comes back through showPurchases, which closes the loading dialog and chooses the visible
 * controls and plan name by product id. Errors only close the loading dialog; the other view
 * callbacks do nothing.
 */
package app.ui.callbacks

import android.view.View
import app.config.SettingManager
import app.mvp.view.PurchaseView
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.model.PurchaseModel
import cn.allenex.flowtime.database.model.SubscriptionModel
import cn.allenex.flowtime.mvp.model.PremiumExpireEntity
import cn.allenex.flowtime.ui.activity.PremiumDoneActivity
import kotlinx.android.synthetic.main.activity_premium.*

class PremiumDonePresenterCallback(private val activity: PremiumDoneActivity): PurchaseView {
    override fun showPremiumExpires(expires: List<PremiumExpireEntity>) {
        // No expiry entries means no premium, so access is cleared and the screen closes.
        if(expires.isEmpty()){
            SettingManager.getInstance().canAccessPremium=false
            activity.finish()
        }else{
            // Only the first entry's expiry is used; access holds while that expiry lies strictly
            // after the current time.
            SettingManager.getInstance().premiumExpireTime=expires[0].expire
            SettingManager.getInstance().canAccessPremium=!(SettingManager.getInstance().premiumExpireTime<=System.currentTimeMillis())
            if(SettingManager.getInstance().premiumExpireTime>System.currentTimeMillis()){
                // Valid premium hides the plan controls until showPurchases decides which to show,
                // and the expiry date is formatted as yyyy.MM.dd.
                activity.btn_change_plan.visibility=View.GONE
                activity.tv_current_plan.visibility=View.GONE
                activity.tv_subscription_tip.visibility=View.GONE
                activity.tv_expired_time.text="Expired time: "+ AppUtils.formatTimestamp(SettingManager.getInstance().premiumExpireTime,"yyyy.MM.dd")
                activity.mPurchasePresenter.loadPurchases()
            }else{
                SettingManager.getInstance().canAccessPremium=false
                activity.finish()
            }
        }

    }

    override fun showError(error: String) {
        activity.loadingDialog.dismiss()
    }

    override fun showMessage(message: String) {
    }

    override fun showPurchases(purchases: List<PurchaseModel>) {
        activity.loadingDialog.dismiss()
        // Only a first purchase expiring at or after now is shown; an empty list or an older
        // purchase just leaves the dialog dismissed.
        if(!purchases.isEmpty()&&purchases[0].expire>=System.currentTimeMillis()){
            activity.tv_subscription_tip.visibility=View.VISIBLE
            activity.btn_fill_address.visibility=View.GONE
            // If the purchase's subscription is not stored locally, the method stops here with the
            // tip visible and the plan text unchanged.
            val subscription=activity.subscriptionDao.findById(purchases[0].subscription) ?: return
            val name=subscription.name
            AppUtils.logDebug("user subscription name is $name")
            var purchaseName=""
            // Each plan matches either of two product ids, the plain one or the one ending in ios,
            // so both map to the same label and controls.
            if(name==(activity.getString(R.string.lifetime_product_id))||name==(activity.getString(R.string.lifetime_product_id_ios))){
                activity.btn_change_plan.visibility=View.GONE
                purchaseName=(activity.getString(R.string.lifetimeUpper))
                activity.tv_expired_time.visibility=View.GONE
                activity.tv_subscription_tip.visibility=View.GONE
                activity.tv_current_plan.visibility=View.VISIBLE
            }else if(name==(activity.getString(R.string.lifetime_plus_product_id))||name==(activity.getString(R.string.lifetime_plus_product_id_ios))){
                purchaseName=(activity.getString(R.string.lifetimePlusUpper))
                // Lifetime plus differs from lifetime only in showing the fill-address button.
                activity.btn_fill_address.visibility=View.VISIBLE
                activity.tv_expired_time.visibility=View.GONE
                activity.btn_change_plan.visibility=View.GONE
                activity.tv_subscription_tip.visibility=View.GONE
                activity.tv_current_plan.visibility=View.VISIBLE
            }else if(name==(activity.getString(R.string.month_sub_product_id))||name==(activity.getString(
                    R.string.month_sub_product_id_ios))){
                purchaseName=(activity.getString(R.string.monthly_subscription))
                activity.tv_expired_time.visibility=View.VISIBLE
                activity.btn_change_plan.visibility=View.VISIBLE
                activity.tv_subscription_tip.visibility=View.VISIBLE
                activity.tv_current_plan.visibility=View.VISIBLE
            }else if(name==(activity.getString(R.string.year_sub_product_id))||name==(activity.getString(R.string.year_sub_product_id_ios))){
                purchaseName=(activity.getString(R.string.yearly_subscription))
                activity.btn_change_plan.visibility=View.VISIBLE
                activity.tv_expired_time.visibility=View.VISIBLE
                activity.tv_subscription_tip.visibility=View.VISIBLE
                activity.tv_current_plan.visibility=View.VISIBLE
            }else{
                // An unknown non-null name keeps the visibilities set above and leaves the plan
                // name empty.
                if(name==null){
                    activity.btn_change_plan.visibility=View.GONE
                    activity.tv_current_plan.visibility=View.GONE
                    activity.tv_subscription_tip.visibility=View.GONE
                }
            }
            // The label is the current-plan prefix followed by the plan name, so an unmatched
            // product shows the prefix alone.
            activity.tv_current_plan.text = activity.getString(R.string.current_plan)+purchaseName
        }

    }

    override fun showInfo(info: String) {
    }

    override fun showPurchase(purchase: PurchaseModel) {
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionModel>) {

    }

    override fun showWarning(message: String) {
    }

}
