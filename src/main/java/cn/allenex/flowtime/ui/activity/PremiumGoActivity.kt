/*
 * Runs the premium purchase screen. It asks the billing helper for two subscriptions and two
 * one-time products, fills the price labels from the returned details, and starts purchase flows
 * from the button handlers. A finished purchase goes to consumeFinishedListener, which
 * acknowledges it and posts the token, together with the server-side subscription id, to
 * PurchasePresenter. The presenter replies through purchaseListener, which stores the record,
 * updates premium state in SettingManager and opens PremiumDoneActivity. The lifetime buttons read
 * product details stored by inventoryListener, so they do nothing until that query has returned.
 * Restore asks the presenter for expiry entries and does not use billing.
 */
package cn.allenex.flowtime.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.PurchaseDao
import cn.allenex.flowtime.database.model.PurchaseModel
import cn.allenex.flowtime.database.model.SubscriptionModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.PremiumExpireEntity
import cn.allenex.flowtime.mvp.presenter.PurchasePresenter
import cn.allenex.flowtime.ui.view.LoadingDialog
import cn.allenex.flowtime.ui.view.SmartScrollView
import cn.allenex.flowtime.ui.view.scrolllayout.ScrollLayout

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.FirebaseAnalytics
import app.player.Logger

import app.util.AppUtils
import app.config.SettingManager
import app.billing.BillingHelper as IabHelperV3
import app.billing.BillingResult as IabResult
import app.billing.DataCache
import app.mvp.view.PurchaseView
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.DialogFinishClickListener
import app.ui.callbacks.FinishClickListener
import app.ui.callbacks.ScrollLayoutStatusListener
import app.ui.callbacks.ScrollStateListener

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList

class PremiumGoActivity: BaseThemedActivity() {
    /**
     * Last inventory returned by the billing helper. It stays null until inventoryListener gets a
     * successful query, and the lifetime pay handlers read their SkuDetails from it.
     */
    var inventory: DataCache? = null
    /**
     * Product details and owned purchases taken from the inventory by product id; each stays null
     * when the inventory lacks that id. The price labels read the SkuDetails, and the Purchase
     * fields decide whether a lifetime button first consumes an old purchase.
     */
    var monthlySku: SkuDetails? = null
    var yearlySku: SkuDetails? = null
    var lifetimeSku: SkuDetails? = null
    var lifetimePlusSku: SkuDetails? = null
    var monthlyPurchase: Purchase? = null
    var lifetimePurchase: Purchase? = null
    var lifetimePlusPurchase: Purchase? = null
    /**
     * Assigned by initHelper, which onCreate calls before anything reads it; getHelper just
     * returns it.
     */
    lateinit var mHelper: IabHelperV3
    lateinit var mPurchasePresenter: PurchasePresenter
    var loadingDialog: LoadingDialog? = null
    /**
     * Server-side id of the first purchase record returned by loadPurchases. While it is null,
     * consumeFinishedListener refuses to post a receipt.
     */
    var subscriptionId: Int? = null
    /**
     * purchaseFinishedListener compares this with the lifetime and lifetimePlus string resources
     * to choose which product to buy after a consume.
     */
    var selectedProductName: String = ""
    /**
     * Product id that onPaySub launches. The yearly plan is preselected, and the month and year
     * selection handlers switch it.
     */
    var selectedSkuId = "android_12months_subscription"
    fun getHelper(): IabHelperV3 {
        return mHelper
    }

    /**
     * Gets the helper and, only when its setup has finished, asks it for details and owned
     * purchases of the two one-time products and the two subscriptions, delivered to the given
     * listener. When setup is not done it returns without calling the listener, and onCreate shows
     * the unavailability dialog.
     */
    fun initHelper(listener: IabHelperV3.InventoryListener) {
        mHelper = IabHelperV3.getInstance(this@PremiumGoActivity)
        if (!mHelper.setUpDone) {
            return
        }
        val skuList: MutableList<String> = ArrayList()
        skuList.add("android_1month_subscription")
        skuList.add("android_12months_subscription")
        val skuInappList: MutableList<String> = ArrayList()
        skuInappList.add("android_flowtime_lifetime")
        skuInappList.add("android_flowtime_lifetime_plus")
        loadingDialog?.loading()

        // The one-time product list is passed before the subscription list.
        getHelper().queryInventoryAsync(skuInappList, skuList, listener)

    }


    /**
     * Handles the first inventory query. On success it keeps the inventory and the four
     * SkuDetails, fills the price views on the UI thread, and records any owned purchases. On
     * failure it only dismisses the spinner, so every field keeps its earlier value.
     */
    val inventoryListener = object : IabHelperV3.InventoryListener {
        override fun onQueryInventoryFinished(result: IabResult?, inv: DataCache?) {
            loadingDialog?.dismiss()
            if (result!!.isFailure) {
                return
            }else if (inv != null){
                inventory = inv
                monthlySku = inv.reports["android_1month_subscription"]
                yearlySku = inv.reports["android_12months_subscription"]
                lifetimeSku = inv.reports["android_flowtime_lifetime"]
                lifetimePlusSku = inv.reports["android_flowtime_lifetime_plus"]
                // View updates go through runOnUiThread so they run on the main thread whatever
                // thread delivers the callback. The purchase fields after this block are assigned
                // at once on the callback's thread.
                runOnUiThread {
                    monthlySku?.apply {
                        findViewById<TextView>(R.id.tv_sub_month).text = this.price
                    }
                    yearlySku?.apply {
                        val monthly = monthlySku
                        // Whole-unit monthly equivalent of the yearly price. Micros are divided by
                        // 1,000,000 and then by 12 with Long integer division, so 59,990,000
                        // micros gives 59 and then 4.
                        val year = (this.priceAmountMicros.div(1000000).div(12)).toInt()
                        findViewById<TextView>(R.id.tv_sub_year).text = "${this.price}"
                        findViewById<TextView>(R.id.tv_price_tip).text = this.price + " ${getString(R.string.per_year_price_tip)}"
                        findViewById<TextView>(R.id.tv_price_per_month).text = this.priceCurrencyCode + " $year/month"
                        // The discount badge needs both plans; without monthly details the whole
                        // tip row is hidden.
                        if (monthly != null){
                            findViewById<LinearLayout>(R.id.ll_count_tip).visibility = View.VISIBLE
                            // The monthly price is cut to whole units the same way. With 9,990,000
                            // micros, month is 9; against the yearly 4 the percent is (1 - 4/9) *
                            // 100 = 55.5, shown as -55%.
                            val month = monthly.priceAmountMicros.div(1000000)
                            // discount of the yearly plan's monthly price against the monthly plan
                            val percent = (((1 - year * 1.0f / (month * 1.0f)) * 100).toInt())
                            findViewById<TextView>(R.id.tv_count_percent).text = "-$percent%"
                        }else{
                            findViewById<LinearLayout>(R.id.ll_count_tip).visibility = View.GONE
                        }
                    }
                    findViewById<Button>(R.id.btn_lifetime).text = "Get for ${lifetimeSku?.price}"
                    findViewById<Button>(R.id.btn_lifetime_plus).text = "Get for ${lifetimePlusSku?.price}"
                }
                // If a lifetime purchase is recorded here, the next lifetime button press consumes
                // it before buying again.
                monthlyPurchase = inv.handlers["android_1month_subscription"]
                val yearlyPurchase = inv.handlers["android_12months_subscription"]
                lifetimePurchase = inv.handlers["android_flowtime_lifetime"]
                lifetimePlusPurchase = inv.handlers["android_flowtime_lifetime_plus"]
            }
        }

    }

    /**
     * Passed to every launchPurchaseFlow call as the PurchaseListener. On success it shows the
     * spinner, acknowledges the purchase and, once acknowledged, hands the token, product id and
     * subscriptionId to PurchasePresenter.postPurchaseReceipt. A failed flow returns without any
     * feedback.
     */
    val consumeFinishedListener = object : IabHelperV3.PurchaseListener {
        override fun onPurchaseFinished(result: IabResult?, purchase: Purchase?) {
            if (result!!.isFailure) {
                return
            }
            loadingDialog?.loading()
            getHelper().acknowledgePurchase(purchase!!, object : AcknowledgePurchaseResponseListener {
                override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                    // Response code 0 is the billing library's OK code; any other code is shown in
                    // a toast with its debug message.
                    if (billingResult.responseCode == 0) {
                        Logger.d("purchase token is ${purchase.purchaseToken}")
                        // subscriptionId comes from showPurchases after loadPurchases in onCreate.
                        // If that has not arrived, or returned an empty list, the receipt is not
                        // sent.
                        if (subscriptionId != null) {
                            mPurchasePresenter.postPurchaseReceipt(subscriptionId!!, purchase.purchaseToken, purchase.sku)
                        } else {
                            AppUtils.showToast(this@PremiumGoActivity, "Get Subscription ID Failed")
                        }
                    } else {
                        AppUtils.showToast(this@PremiumGoActivity, "ack purchase failed:${billingResult.responseCode},${billingResult.debugMessage}")
                    }
                }
            })
        }
    }
    /**
     * Consume callback used by the lifetime handlers. After an owned one-time purchase is
     * consumed, it clears the matching Purchase field and launches a new flow for the product
     * named by selectedProductName. A failed consume does nothing further.
     */
    val purchaseFinishedListener  = object : IabHelperV3.ConsumeListener {
        override fun onConsumeFinished(purchase: Purchase?, result: IabResult?) {
            if (result!!.isSuccess) {
                    if (selectedProductName == getString(R.string.lifetime)) {
                        lifetimePurchase = null
                        if (inventory != null) {
                            getHelper().launchPurchaseFlow(this@PremiumGoActivity, inventory!!.reports["android_flowtime_lifetime"], null, consumeFinishedListener)
                        }
                    }else if (selectedProductName == getString(R.string.lifetimePlus)){
                        lifetimePlusPurchase = null
                        if (inventory != null) {
                            getHelper().launchPurchaseFlow(this@PremiumGoActivity, inventory!!.reports["android_flowtime_lifetime_plus"], null, consumeFinishedListener)
                        }
                    }
            }
        }

    }
    /**
     * View attached to PurchasePresenter in onCreate. Each method receives one kind of presenter
     * result, and most of them dismiss the spinner first.
     */
    val purchaseListener = object : PurchaseView {
        override fun showPurchase(purchaseEntity: PurchaseModel?) {
            loadingDialog?.dismiss()
            // Saves the server record locally, then sets premium access by comparing its expiry
            // with the current clock in milliseconds, so an already expired record leaves
            // canAccessPremium false.
            PurchaseDao(this@PremiumGoActivity).save(purchaseEntity!!)
            SettingManager.getInstance().premiumExpireTime = purchaseEntity.expire
            SettingManager.getInstance().canAccessPremium = SettingManager.getInstance().premiumExpireTime > System.currentTimeMillis()
            val messageEvent = MessageEvent()
            // Code 7 with the message purchaseDone is posted on the default EventBus, so
            // subscribers elsewhere learn of the purchase before this screen closes.
            messageEvent.messageCode = 7
            messageEvent.message = "purchaseDone"
            EventBus.getDefault().post(messageEvent)
            startActivity(Intent(this@PremiumGoActivity,PremiumDoneActivity::class.java))
            finish()
        }

        // Both errors and messages show the restore-failed string followed by the presenter's
        // text.
        override fun showError(s: String?) {
            loadingDialog?.dismiss()
            AppUtils.showToast(this@PremiumGoActivity,getString(R.string.reatore_failed)+s)

        }

        override fun showMessage(s: String?) {
            loadingDialog?.dismiss()
            AppUtils.showToast(this@PremiumGoActivity,getString(R.string.reatore_failed)+s)
        }

        override fun showInfo(s: String?) {

        }

        override fun showWarning(s: String?) {
            loadingDialog?.dismiss()
            AppUtils.showToast(this@PremiumGoActivity,s)
        }

        // Only the first record's id is kept; an empty list leaves subscriptionId unchanged.
        override fun showPurchases(purchaseModels: List<PurchaseModel>?) {
            if (purchaseModels!!.isNotEmpty()) {
                subscriptionId = purchaseModels[0].id
            }
        }

        override fun showSubscriptions(subscriptionModels: List<SubscriptionModel>?) {

        }

        // Result of a restore. An empty list turns premium access off; otherwise the first entry's
        // expiry sets the expire time and access. The success toast appears for any non-empty
        // list, but the screen moves to PremiumDoneActivity only when that expiry is still in the
        // future.
        override fun showPremiumExpires(expires: MutableList<PremiumExpireEntity>?) {
            loadingDialog?.dismiss()
            if (expires!!.isEmpty()){
                SettingManager.getInstance().canAccessPremium = false
            }else{
                AppUtils.showToast(this@PremiumGoActivity, getString(R.string.reatore_success))
                SettingManager.getInstance().premiumExpireTime = expires[0].expire
                SettingManager.getInstance().canAccessPremium = SettingManager.getInstance().premiumExpireTime > System.currentTimeMillis()
                if (SettingManager.getInstance().canAccessPremium) {
                    startActivity(Intent(this@PremiumGoActivity,PremiumDoneActivity::class.java))
                    finish()
                }
            }
        }

    }

    /**
     * Builds the screen: price text, the draggable ScrollLayout sheet, scroll listeners, the
     * presenter and the billing query. The presenter is attached before loadPurchases so its
     * results reach purchaseListener, and getHelper can only be called after initHelper has
     * assigned mHelper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_done)
        configureStatusBar(false)
        val price = SettingManager.getInstance().productPrice
        Logger.d("flowtime price is $price")
        findViewById<TextView>(R.id.tv_flowtime_price).text = price
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(FinishClickListener(this))
        val scrollLayout: ScrollLayout = findViewById(R.id.scrollLayout) as ScrollLayout
        val coverLayout = findViewById<RelativeLayout>(R.id.rl_cover)
        scrollLayout.coverView = coverLayout
        scrollLayout.minOffset = 0
        // The sheet drags from the top (offset 0) down to half the screen height; on a 2000 px
        // screen maxOffset is 1000.
        scrollLayout.maxOffset = (AppUtils.getScreenHeight(this) * 0.50).toInt()
        scrollLayout.setIsSupportExit(true)
        // Exit offset is 45 dp converted to pixels by AppUtils.dip2px, plus the navigation bar
        // height.
        scrollLayout.exitOffset = AppUtils.dip2px(this, 45f) + AppUtils.getNavigationBarHeight(Application.getInstance())
        scrollLayout.touchOffset = AppUtils.dip2px(this, 38f)
        scrollLayout.isAllowHorizontalScroll = true
        scrollLayout.initLayout()
        scrollLayout.setDraggable(true)
        scrollLayout.visibility = View.VISIBLE
        scrollLayout.setOnScrollChangedListener(ScrollLayoutStatusListener())
        scrollLayout.coverView = findViewById(R.id.rl_cover)
        scrollLayout.setIsChildListTop(true)
        val smartScroll = findViewById<SmartScrollView>(R.id.smart_scroll_view)
        smartScroll.setSmartScrollChangedListener(ScrollStateListener(this))
        // The presenter's disposables are created here and released in onDestroy.
        mPurchasePresenter = PurchasePresenter(this)
        mPurchasePresenter.createCompositeDisposable()
        mPurchasePresenter.attachView(purchaseListener)
        mPurchasePresenter.loadPurchases()
        initHelper(inventoryListener)
        loadingDialog = LoadingDialog(this)
        // When billing setup has not finished, a dialog tells the user purchases are unavailable;
        // its OK button uses DialogFinishClickListener.
        if (!getHelper().setUpDone) {
            AlertDialog.Builder(this).setMessage(getString(R.string.purchaseUnavailableTip)).setPositiveButton(R.string.OK, DialogFinishClickListener(this)).create().show()
        }
    }


    /**
     * Disposes the presenter's subscriptions before the base class tears the activity down.
     */
    override fun onDestroy() {
        mPurchasePresenter.disposeCompositeDisposable()
        super.onDestroy()
    }

    /**
     * Selects the monthly plan: stores its id for onPaySub, swaps the two card backgrounds and
     * shows the monthly price tip.
     */
    fun onMonthSubSelected(view: View) {
        AppUtils.logSelectContentEvent(this, "1202", "订阅 选择月订阅")
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}")
        selectedSkuId = "android_1month_subscription"
        findViewById<LinearLayout>(R.id.ll_year_sub).background = ContextCompat.getDrawable(this,R.drawable.shape_subscription_unselected)
        findViewById<LinearLayout>(R.id.ll_month_sub).background = getDrawable(R.drawable.shape_subscription_selected)
        findViewById<TextView>(R.id.tv_price_tip).text = "${monthlySku?.price} ${getString(R.string.per_month_price_tip)}"
    }

    /**
     * Buys the lifetime product. If a lifetime purchase is already owned, it is consumed first and
     * purchaseFinishedListener then relaunches the flow. Otherwise the flow starts directly,
     * unless the helper reports an async operation in progress, which shows a toast instead.
     */
    fun onPayLifetime(view: View) {
        AppUtils.logSelectContentEvent(this, "1204", "订阅 Lifetime")
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}", "")
        // The press is ignored when subsSupported is false.
        if (!getHelper().subsSupported) {
            return
        }
        // Set before any async work so purchaseFinishedListener knows which product to relaunch
        // after consuming.
        selectedProductName = getString(R.string.lifetime)
        run {
            if (lifetimePurchase != null) {
                getHelper().consumeAsync(lifetimePurchase, purchaseFinishedListener)
            } else {
                if (getHelper().asyncInProgress) {
                    AppUtils.showToast(this, "processing")
                } else {
                    if (inventory != null) {
                        getHelper().launchPurchaseFlow(this, inventory!!.reports["android_flowtime_lifetime"], null, consumeFinishedListener)
                    }
                }
            }
        }
    }

    /**
     * Same flow as onPayLifetime for the lifetime plus product, using lifetimePlusPurchase and its
     * own product id.
     */
    fun onPayLifetimePlus(view: View) {
        AppUtils.logSelectContentEvent(this, "1205", "订阅 Lifetime plus")
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}", "")
        if (!getHelper().subsSupported) {
            return
        }
        selectedProductName = getString(R.string.lifetimePlus)
        run {
            if (lifetimePlusPurchase != null) {
                getHelper().consumeAsync(lifetimePlusPurchase, purchaseFinishedListener)
            } else {
                if (getHelper().asyncInProgress) {
                    AppUtils.showToast(this, "processing")
                } else {
                    if (inventory != null) {
                        getHelper().launchPurchaseFlow(this, inventory!!.reports["android_flowtime_lifetime_plus"], null, consumeFinishedListener)
                    }
                }
            }
        }
    }


    /**
     * Queries the inventory again on every press instead of using the stored one. Then, on the UI
     * thread, it launches the flow for selectedSkuId with the results of that query.
     */
    fun onPaySub(view: View) {
        AppUtils.logSelectContentEvent(this, "1203", "订阅 开始订阅")
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}")
        initHelper(object : IabHelperV3.InventoryListener {
            override fun onQueryInventoryFinished(result: IabResult?, inv: DataCache?) {
                Logger.d("on pay sub inv is $inv")
                runOnUiThread {
                    loadingDialog?.dismiss()
                    // getReport looks up the details for the chosen id in the fresh inventory.
                    val skuDetails: SkuDetails = inv!!.getReport(selectedSkuId)
                    Logger.d("on pay sub sku is ${skuDetails.sku}")
                    monthlyPurchase = inv.handlers["android_1month_subscription"]
                    var oldPurchase: Purchase? = null
                    // an existing monthly subscription is replaced when upgrading to the yearly one
                    if (monthlyPurchase != null && "android_12months_subscription" == selectedSkuId) {
                        oldPurchase = monthlyPurchase
                    }
                    // oldPurchase stays null for a monthly purchase, or when no monthly
                    // subscription is owned.
                    getHelper().launchPurchaseFlow(this@PremiumGoActivity, skuDetails, oldPurchase, consumeFinishedListener)
                }

            }

        })
    }

    /**
     * Opens WebActivity with the privacy title and the URL from SettingManager; onTerm does the
     * same for the terms of use.
     */
    fun onPrivacy(view: View) {
        AppUtils.logSelectContentEvent(this, "1208", "订阅 Privacy")
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}")
        startActivity(Intent(this, WebActivity::class.java).putExtra("webTitle", getString(R.string.web_title_privacy)).putExtra("url", SettingManager.getInstance().privacy))
    }

    /**
     * Restore uses the presenter's premium expiry lookup, not the billing helper; the answer
     * arrives in showPremiumExpires.
     */
    fun onRestore(view: View) {
        AppUtils.logSelectContentEvent(this, "1206", "订阅 Restore")
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}")
        loadingDialog?.loading(getString(R.string.restore))
        mPurchasePresenter.loadPremiumExpire()
    }
    /**
     * Same restore as onRestore, without the analytics event.
     */
    fun onRestoreBottom(view: View) {
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}")
        loadingDialog?.loading(getString(R.string.restore))
        mPurchasePresenter.loadPremiumExpire()
    }

    /**
     * Reports this screen to Firebase Analytics each time it resumes.
     */
    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "订阅界面", null)
    }

    fun onTerm(view: View) {
        AppUtils.logSelectContentEvent(this, "1207", "订阅 Terms")
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}")
        startActivity(Intent(this, WebActivity::class.java).putExtra("webTitle", getString(R.string.web_title_term_of_use)).putExtra("url", SettingManager.getInstance().termsOfUse))
    }

    /**
     * Mirror of onMonthSubSelected for the yearly plan.
     */
    fun onYearSubSelected(view: View) {
        AppUtils.logSelectContentEvent(this, "1201", "订阅 选择年订阅")
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}")
        selectedSkuId = "android_12months_subscription"
        findViewById<LinearLayout>(R.id.ll_year_sub).background = ContextCompat.getDrawable(this, R.drawable.shape_subscription_selected)
        findViewById<LinearLayout>(R.id.ll_month_sub).background = getDrawable(R.drawable.shape_subscription_unselected)
        findViewById<TextView>(R.id.tv_price_tip).text = "${yearlySku?.price} ${getString(R.string.per_year_price_tip)}"
    }

    /**
     * Opens WebActivity with the headband introduction URL from SettingManager.
     */
    fun toProduct(view: View) {
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}")
        startActivity(Intent(this, WebActivity::class.java).putExtra("webTitle", getString(R.string.flowtime)).putExtra("url", SettingManager.getInstance().flowtimeHeadbandIntro))
    }
}
