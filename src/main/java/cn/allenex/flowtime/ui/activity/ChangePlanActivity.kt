/*
 * Shows the user's current premium plan and lets them switch between a monthly or yearly
 * subscription and two one-time lifetime products. Two sources feed the screen. The presenter
 * returns stored purchase records to purchaseListener, which highlights the active plan and sets
 * autoRenewing, subscriptionId and selectedPeriod. The billing helper's inventory query fills
 * inventory, the owned lifetime purchases and the prices. A tap on a lifetime item shows the
 * manage dialog, consumes an owned item first, or starts a purchase flow. Each completed purchase
 * is acknowledged and, when subscriptionId is set, its receipt is posted to the presenter;
 * showPurchase then saves it and closes the screen.
 */
package cn.allenex.flowtime.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.PurchaseDao
import cn.allenex.flowtime.database.SubscriptionDao
import cn.allenex.flowtime.database.model.PurchaseModel
import cn.allenex.flowtime.database.model.SubscriptionModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.PremiumExpireEntity
import cn.allenex.flowtime.mvp.presenter.PurchasePresenter
import cn.allenex.flowtime.ui.view.LoadingDialog

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.FirebaseAnalytics

import app.util.AppUtils
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.ChangePlanClickListener
import app.player.Logger
import app.config.SettingManager
import app.mvp.view.PurchaseView
import app.billing.BillingHelper as IabHelperV3
import app.billing.BillingResult as IabResult
import app.billing.DataCache

import kotlinx.android.synthetic.main.activity_change_plan.*

import org.greenrobot.eventbus.EventBus

/**
 * Holds all billing state in fields shared by the listeners below; the pay handlers do nothing
 * useful until the inventory query and the presenter's purchase load have both filled them.
 */
class ChangePlanActivity : BaseThemedActivity() {

    /**
     * Last successful inventory result; it stays null if setup or the query fails, and both
     * lifetime handlers then return without starting a flow.
     */
    private var inventory: DataCache? = null
    /**
     * Record id of the first loaded purchase while it is unexpired; the acknowledge callback posts
     * a receipt only when this is non-null.
     */
    private var subscriptionId: Int? = null
    private var subscription: SubscriptionModel? = null
    /**
     * Copied from the first unexpired purchase; while true, both lifetime taps open the
     * manage-subscription dialog instead of buying.
     */
    private var autoRenewing = false
    private lateinit var mHelper: IabHelperV3

    /**
     * Owned purchases and SKU details taken from the inventory maps by product id; each stays null
     * when the store returns no entry for that id.
     */
    private var monthlyPurchase: Purchase? = null
    private var lifetimePurchase: Purchase? = null
    private var lifetimePlusPurchase: Purchase? = null
    private var monthSkuDetails: SkuDetails? = null
    private var yearSkuDetails: SkuDetails? = null
    private var lifetimeSkuDetails: SkuDetails? = null
    private var lifetimePlusSkuDetails: SkuDetails? = null

    private var loadingDialog: LoadingDialog?=null
    private lateinit var mPurchasePresenter: PurchasePresenter

    /**
     * Set to the lifetime or lifetimePlus string resource before a lifetime flow, so
     * consumeListener can tell which product to relaunch after consuming.
     */
    private var selectedProduct = ""
    /**
     * Set to "month" or "year" by showPurchases; onPaySubYear returns at once when it is "year".
     */
    private var selectedPeriod = ""
    private var subscriptionDao = SubscriptionDao(Application.getInstance())


    /**
     * Receives presenter results; only warning, error, purchase and purchases callbacks act, the
     * rest are left empty.
     */
    private val purchaseListener = object : PurchaseView {
        override fun showWarning(msg: String) {
            AppUtils.showToast(this@ChangePlanActivity, msg)
        }

        override fun showInfo(msg: String) {
        }

        override fun showSubscriptions(subscriptions: List<SubscriptionModel>) {
        }

        override fun showPremiumExpires(expires: List<PremiumExpireEntity>) {
        }

        // Also dismisses the loading dialog, so a failed load does not leave the spinner showing.
        override fun showError(error: String) {
            AppUtils.showToast(this@ChangePlanActivity, error)
            loadingDialog?.dismiss()
        }

        override fun showMessage(msg: String) {
        }

        // Called with the saved receipt result; it grants premium access, stores the record
        // through PurchaseDao and closes this screen.
        override fun showPurchase(purchase: PurchaseModel) {
            SettingManager.getInstance().canAccessPremium = true
            PurchaseDao(this@ChangePlanActivity).save(purchase)
            finish()
        }

        // Dismisses the loader and first resets both subscription rows to the plain, unselected
        // look, so a reload never keeps an old highlight.
        override fun showPurchases(purchases: List<PurchaseModel>) {
            loadingDialog?.dismiss()
            findViewById<TextView>(R.id.tv_sub_month_price).setTextColor(resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
            findViewById<LinearLayout>(R.id.ll_sub_status).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sub_month_expires).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sub_year_price).setTextColor(resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
            findViewById<LinearLayout>(R.id.ll_sub_status_year).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sub_year_expires).visibility = View.GONE

            // An empty list leaves everything reset and premium access untouched.
            if (purchases.isEmpty())
                return

            // Only the first record is checked, and expire is compared in milliseconds. For
            // example, an expire 1000 ms after now counts as active, while one equal to now goes
            // to the expired branch.
            if (purchases[0].expire> System.currentTimeMillis()) {
                SettingManager.getInstance().canAccessPremium = true
                autoRenewing = purchases[0].isAutoRenewing
                subscriptionId = purchases[0].id
                subscription = subscriptionDao.findById(purchases[0].subscription)
                // If no subscription row matches the stored id, access stays granted but no plan
                // is highlighted.
                if (subscription == null) return
                // Each plan is matched against both its Android and iOS product id resources, so a
                // plan bought on either platform is highlighted the same way.
                when {
                    subscription!!.name == getString(R.string.lifetime_product_id) ||
                    subscription!!.name == getString(R.string.lifetime_product_id_ios) -> {
                        findViewById<TextView>(R.id.tv_item_lifetime_price).setTextColor(ContextCompat.getColor(this@ChangePlanActivity, R.color.colorThemeBlue))
                        findViewById<ImageView>(R.id.iv_item_lifetime_check).visibility = View.VISIBLE
                    }
                    subscription!!.name == getString(R.string.lifetime_plus_product_id) ||
                    subscription!!.name == getString(R.string.lifetime_plus_product_id_ios) -> {
                        findViewById<TextView>(R.id.tv_item_lifetime_plus_price).setTextColor(ContextCompat.getColor(this@ChangePlanActivity, R.color.colorThemeBlue))
                        findViewById<ImageView>(R.id.iv_item_lifetime_plus_check).visibility = View.VISIBLE
                    }
                    subscription!!.name == getString(R.string.month_sub_product_id) ||
                    subscription!!.name == getString(R.string.month_sub_product_id_ios) -> {
                        // Marks the month plan as current, highlights its price and shows its
                        // expiry date as "Expires yyyy/MM/dd".
                        selectedPeriod = "month"
                        val expire = purchases[0].expire
                        findViewById<TextView>(R.id.tv_sub_month_price).setTextColor(ContextCompat.getColor(this@ChangePlanActivity, R.color.colorThemeBlue))
                        findViewById<LinearLayout>(R.id.ll_sub_status).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_sub_month_expires).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_sub_month_expires).text =
                            "Expires " + AppUtils.formatTimestamp(
                                expire,
                                "yyyy/MM/dd"
                            )
                        // The badge text and colours follow autoRenewing: "Subscribed" while
                        // renewing, "Unsubscribed" once renewal is off but before expiry.
                        if (autoRenewing) {
                            findViewById<TextView>(R.id.tv_sub_state).text = "Subscribed"
                            findViewById<TextView>(R.id.tv_sub_state).setTextColor(getColor(R.color.colorPremiumText))
                            findViewById<TextView>(R.id.tv_sub_state).setBackgroundResource(R.drawable.shape_subscription_state_active_bg)
                        } else {
                            findViewById<TextView>(R.id.tv_sub_state).text = "Unsubscribed"
                            findViewById<TextView>(R.id.tv_sub_state).setTextColor(getColor(R.color.colorChangePlanUnsubscribed))
                            findViewById<TextView>(R.id.tv_sub_state).setBackgroundResource(R.drawable.shape_subscription_state_cancel_bg)
                        }
                    }
                    subscription!!.name == getString(R.string.year_sub_product_id) ||
                    subscription!!.name == getString(R.string.year_sub_product_id_ios) -> {
                        selectedPeriod = "year"
                        val expire = purchases[0].expire
                        // A yearly plan hides the whole monthly row, so the user cannot move from
                        // year back to month on this screen.
                        findViewById<RelativeLayout>(R.id.rl_sub_month).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_sub_year_price).setTextColor(ContextCompat.getColor(this@ChangePlanActivity, R.color.colorThemeBlue))
                        findViewById<LinearLayout>(R.id.ll_sub_status_year).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_sub_year_expires).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_sub_year_expires).text =
                            "Expires " + AppUtils.formatTimestamp(
                                expire,
                                "yyyy/MM/dd"
                            )
                        if (autoRenewing) {
                            findViewById<TextView>(R.id.tv_sub_state_year).text = "Subscribed"
                            findViewById<TextView>(R.id.tv_sub_state_year).setTextColor(getColor(R.color.colorPremiumText))
                            findViewById<TextView>(R.id.tv_sub_state_year).setBackgroundResource(R.drawable.shape_subscription_state_active_bg)
                        } else {
                            findViewById<TextView>(R.id.tv_sub_state_year).text = "Unsubscribed"
                            findViewById<TextView>(R.id.tv_sub_state_year).setTextColor(getColor(R.color.colorChangePlanUnsubscribed))
                            findViewById<TextView>(R.id.tv_sub_state_year).setBackgroundResource(R.drawable.shape_subscription_state_cancel_bg)
                        }
                    }
                }
            } else {
                // An expired first record posts an event with code 9 and the message text shown,
                // then turns premium access off; the screen stays open.
                val messageEvent = MessageEvent()
                messageEvent.messageCode = 9
                messageEvent.message = "finishPremiumDonePage"
                EventBus.getDefault().post(messageEvent)
                SettingManager.getInstance().canAccessPremium = false
            }
        }
    }


    /**
     * Stores the inventory and shows store prices; a failed query returns silently, so the
     * layout's default prices stay and inventory remains null.
     */
    private val inventoryListener = object : IabHelperV3.InventoryListener {
        override fun onQueryInventoryFinished(result: IabResult, inventory: DataCache) {
            if (result.isFailure()) {
                return
            } else {
                // Fields and views are changed inside runOnUiThread, so the update runs on the
                // main thread whichever thread the helper calls back on.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        this@ChangePlanActivity.inventory = inventory
                        // handlers maps product id to an owned Purchase and reports maps product
                        // id to SkuDetails; here only the lifetime items' owned purchases are
                        // kept.
                        lifetimePurchase =
                            inventory.handlers["android_flowtime_lifetime"]
                        lifetimePlusPurchase =
                            inventory.handlers["android_flowtime_lifetime_plus"]
                        monthSkuDetails = inventory.reports.get("android_1month_subscription")
                        yearSkuDetails =
                            inventory.reports.get("android_12months_subscription")
                        lifetimeSkuDetails =
                            inventory.reports.get("android_flowtime_lifetime")
                        lifetimePlusSkuDetails =
                            inventory.reports.get("android_flowtime_lifetime_plus")
                        // Store price string plus a period suffix, for example "$4.99" becomes
                        // "$4.99/year"; a missing entry leaves the text unchanged.
                        yearSkuDetails?.apply {
                            findViewById<TextView>(R.id.tv_sub_year_price).text = this.price + "/year"
                        }

                        monthSkuDetails?.apply {
                            findViewById<TextView>(R.id.tv_sub_month_price).text = this.price + "/month"
                        }

                        lifetimeSkuDetails?.apply {
                            findViewById<TextView>(R.id.tv_item_lifetime_price).text =
                                this.price.toString()
                        }

                        lifetimePlusSkuDetails?.apply {
                            findViewById<TextView>(R.id.tv_item_lifetime_plus_price).text =
                                this.price.toString()
                        }
                    }
                })
            }
        }
    }


    /**
     * Runs after an owned lifetime item has been consumed. It clears the cached purchase and
     * launches a new flow for the product named by selectedProduct; a failed consume does nothing.
     */
    private val consumeListener = object : IabHelperV3.ConsumeListener {
        override fun onConsumeFinished(purchase: Purchase, result: IabResult) {
            if (result.isSuccess()) {
                // Without inventory there are no SkuDetails to launch with, so nothing happens.
                if (inventory == null) return

                if (selectedProduct == getString(R.string.lifetime)) {
                    lifetimePurchase = null
                    mHelper.launchPurchaseFlow(
                        this@ChangePlanActivity,
                        inventory!!.reports["android_flowtime_lifetime"],
                        null,
                        purchaseFinishedListener
                    )
                } else if (selectedProduct == getString(R.string.lifetimePlus)) {
                    lifetimePlusPurchase = null
                    mHelper.launchPurchaseFlow(
                        this@ChangePlanActivity,
                        inventory!!.reports["android_flowtime_lifetime_plus"],
                        null,
                        purchaseFinishedListener
                    )
                }
            }
        }

    }

    /**
     * On success it acknowledges the purchase and then posts its receipt; a failed result returns
     * with no message and leaves any loading dialog as it is.
     */
    private val purchaseFinishedListener = object : IabHelperV3.PurchaseListener {
        override fun onPurchaseFinished(result: IabResult, purchase: Purchase?) {
            if (result.isFailure()) {
                return
            } else {
                // A successful result is trusted to carry a purchase; the token and sku sent to
                // the presenter come from it.
                mHelper.acknowledgePurchase(purchase!!,object : AcknowledgePurchaseResponseListener {
                    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                        // Response code 0 is Play Billing's OK code; any other code is shown in a
                        // toast with its debug message.
                        if (billingResult.responseCode==0){
                            // Nothing is posted when no unexpired purchase was loaded, because
                            // subscriptionId is then still null; the presenter's reply arrives in
                            // showPurchase.
                            subscriptionId?.apply {
                                mPurchasePresenter.postPurchaseReceipt(this,purchase.purchaseToken, purchase.sku)
                            }
                        }else{
                            AppUtils.showToast(this@ChangePlanActivity,"ack purchase failed:${billingResult.responseCode},${billingResult.debugMessage}")
                        }
                    }
                })
            }
        }
    }

    /**
     * Takes the shared helper instance and queries inventory at once if setup has finished, or
     * runs setup first. Both paths pass the lifetime ids as the first list and the subscription
     * ids as the second.
     */
    private fun initBilling(listener: IabHelperV3.InventoryListener) {
        mHelper = IabHelperV3.getInstance(this)
        if (mHelper.setUpDone) {
            var moreSkus: MutableList<String> = ArrayList()
            moreSkus.add("android_1month_subscription")
                moreSkus.add("android_12months_subscription")
            var consumableSkus = ArrayList<String>()
            consumableSkus.add("android_flowtime_lifetime")
            consumableSkus.add("android_flowtime_lifetime_plus")

            mHelper.queryInventoryAsync(
                consumableSkus,
                moreSkus,
                listener
            )
        } else {
            mHelper.startSetup(object : IabHelperV3.SetupListener {
                override fun onSetupFinished(result: IabResult) {
                    Log.d("flowtime billing", "Setup finished.")

                    // When setup fails it is only logged; no query runs, so the listener is never
                    // called and the inventory is not loaded.
                    if (!result.isSuccess()) {
                        Log.d("flowtime billing", "Setup failed $result.")
                        return
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return

                    Log.d("flowtime billing", "Setup successful. Querying inventory.")
                    var buySkus: MutableList<String> = ArrayList()
                    buySkus.add("android_1month_subscription")
                    buySkus.add("android_12months_subscription")

                    var iapSkus: MutableList<String> = ArrayList()
                    iapSkus.add("android_flowtime_lifetime")
                    iapSkus.add("android_flowtime_lifetime_plus")
                    app.player.Logger.d("query inventory..")
                    mHelper.queryInventoryAsync(
                        iapSkus,
                        buySkus,
                        listener
                    )
                }
            })
        }
    }

    /**
     * Opens the subscription link from resources with ACTION_VIEW when OK is pressed, while CANCEL
     * only dismisses; lifetime taps show it while autoRenewing is true.
     */
    private fun showManageSubscriptionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(Html.fromHtml("<font color='#de000000'>" + getString(R.string.change_plan_tip_title) + "</font>"))
            .setMessage(Html.fromHtml("<font color='#99000000'>" + getString(R.string.chang_plan_tip_content) + "</font>"))
            .setPositiveButton(Html.fromHtml("<font color='#4b44fb'>OK</font>"),
                object : DialogInterface.OnClickListener{
                override fun onClick(d: DialogInterface?, mode: Int) {
                    d?.dismiss()
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_of_google_subscription)))
                    startActivity(intent)
                }
            }

        )
            .setNegativeButton(Html.fromHtml("<font color='#4b44fb'>CANCEL</font>"),DismissClickListener)
            .create().show()
    }

    /**
     * Stateless, so one shared object serves as the negative button handler.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Attaches purchaseListener before any loadPurchases call, so replies reach this screen. The
     * loading dialog shown here is dismissed by showPurchases or showError. Billing is started
     * last, after the views are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_plan)
        configureStatusBar()
        mPurchasePresenter = PurchasePresenter(this)
        mPurchasePresenter.createCompositeDisposable()
        mPurchasePresenter.attachView(purchaseListener)
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.loading()
        mPurchasePresenter.loadPurchases()
        setLightStatusBar()
        tv_title.text = getString(R.string.change_plan)
        iv_back.setOnClickListener(ChangePlanClickListener(this))
        mPurchasePresenter.loadPurchases()
        initBilling(inventoryListener)
    }

    /**
     * Disposes the presenter's pending work before the activity is torn down, so late replies do
     * not touch destroyed views.
     */
    override fun onDestroy() {
        mPurchasePresenter.disposeCompositeDisposable()
        super.onDestroy()
    }

    /**
     * Logs the button press using the method name taken from the current stack trace.
     */
    fun onPayItemLifetime(view: View) {
        Logger.getInstance().log("Button \$" + screenName + " " + Thread.currentThread().stackTrace[2].methodName)
        if (autoRenewing ) {
            showManageSubscriptionDialog()
        } else {
            selectedProduct = getString(R.string.lifetime)
            // If no lifetime item is owned, it starts a new purchase; if one is owned, it is
            // consumed first and consumeListener starts the purchase.
            if (lifetimePurchase == null) {
                if (inventory == null) return
                // While the helper reports another async operation, the tap only shows a
                // "processing" toast.
                if (mHelper.asyncInProgress) {
                    AppUtils.showToast(this, "processing")
                } else {
                    mHelper.launchPurchaseFlow(
                        this,
                        inventory!!.reports.get("android_flowtime_lifetime"),
                        null,
                        purchaseFinishedListener
                    )
                }

            } else {
                // Consumption runs without the asyncInProgress check used on the purchase path.
                mHelper.consumeAsync(lifetimePurchase, consumeListener)
            }
        }
    }

    /**
     * Follows the same steps as onPayItemLifetime, except that the asyncInProgress check comes
     * before the inventory null check.
     */
    fun onPayItemLifetimePlus(view: View) {
        Logger.getInstance().log("Button \$" + screenName + " " + Thread.currentThread().stackTrace[2].methodName)

        if (autoRenewing) {
            showManageSubscriptionDialog()
        } else {
            selectedProduct = getString(R.string.lifetimePlus)
            if (lifetimePlusPurchase == null) {
                if (mHelper.asyncInProgress) {
                    AppUtils.showToast(this, "processing")
                } else {
                    if (inventory == null) return
                    mHelper.launchPurchaseFlow(
                        this,
                        inventory!!.reports.get("android_flowtime_lifetime_plus"),
                      null,
                        purchaseFinishedListener
                    )
                }
            } else {
                mHelper.consumeAsync(lifetimePlusPurchase, consumeListener)
            }
        }
    }

    fun onPaySubMonth(view: View) {

    }

    /**
     * Every tap runs a fresh inventory query with its own listener instead of using the cached
     * inventory, and it does nothing while the year plan is current.
     */
    fun onPaySubYear(view: View) {
        Logger.getInstance().log("Button \$" + screenName + " " + Thread.currentThread().stackTrace[2].methodName)
        if (selectedPeriod == "year") return
        initBilling(object : IabHelperV3.InventoryListener {
            // Both parameters are nullable here, and a failed result is not checked; missing
            // yearly SkuDetails is the only case that stops the flow.
            override fun onQueryInventoryFinished(result: IabResult?, inventory: DataCache?) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        monthlyPurchase = inventory?.handlers?.get("android_1month_subscription")
                        val yearlyPurchase = inventory?.handlers?.get("android_12months_subscription")
                        val yearlySkuDetails =
                            inventory?.reports?.get("android_12months_subscription")
                        if (yearlySkuDetails == null)
                            return

                        // An owned monthly purchase is passed as the third argument of
                        // launchPurchaseFlow, where the lifetime flows pass null; otherwise the
                        // yearly flow starts on its own.
                        if (monthlyPurchase != null) {
                            app.player.Logger.d("purchased is $monthlyPurchase")
                            val upgradeSkus: MutableList<String> = ArrayList()
                            upgradeSkus.add("android_1month_subscription")
                            mHelper.launchPurchaseFlow(
                                this@ChangePlanActivity,
                                yearlySkuDetails,
                                monthlyPurchase,
                                purchaseFinishedListener
                            )
                        } else {
                            mHelper.launchPurchaseFlow(
                                this@ChangePlanActivity,
                                yearlySkuDetails,
                                null,
                                purchaseFinishedListener
                            )
                        }
                    }
                })
            }
        })
    }


    /**
     * Reloads purchase records and re-queries inventory when the user comes back to the screen,
     * for example from the subscription page opened by the dialog.
     */
    override fun onRestart() {
        super.onRestart()
        mPurchasePresenter.loadPurchases()
        initBilling(inventoryListener)
    }

    /**
     * Shows the loader and reloads purchases on every resume; showPurchases or showError dismisses
     * the loader again. The screen is also reported to Firebase Analytics.
     */
    override fun onResume() {
        super.onResume()
        loadingDialog?.loading()
        mPurchasePresenter.loadPurchases()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"订阅修改界面",null)
    }

}
