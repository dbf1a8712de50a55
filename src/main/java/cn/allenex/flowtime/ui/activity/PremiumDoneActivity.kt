/*
 * Shows the subscription screen: onCreate wires five views to PremiumClickListener instances,
 * subscribes to EventBus, and connects a PurchasePresenter to a PremiumDonePresenterCallback view.
 * Each onResume shows the loading dialog with the restore text and asks the presenter to load the
 * premium expiry, so the dialog must exist before the first resume. A MessageEvent with code 9
 * closes the screen. onDestroy unregisters from EventBus and disposes the presenter's
 * subscriptions.
 */
package cn.allenex.flowtime.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.PremiumDonePresenterCallback
import app.player.Logger

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.SubscriptionDao
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.presenter.PurchasePresenter
import cn.allenex.flowtime.ui.view.LoadingDialog

import com.google.firebase.analytics.FirebaseAnalytics

import app.util.AppUtils

import kotlinx.android.synthetic.main.activity_premium.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.PremiumClickListener

class PremiumDoneActivity : BaseThemedActivity() {

    lateinit var mPurchasePresenter: PurchasePresenter
    lateinit var loadingDialog: LoadingDialog
    /**
     * Built when the activity instance is constructed, with the application singleton as context
     * rather than this activity.
     */
    val subscriptionDao = SubscriptionDao(Application.getInstance())

    companion object {
        // Reading this before onCreate has run throws UninitializedPropertyAccessException, since
        // loadingDialog is lateinit.
        fun getLoadingDialog(activity: PremiumDoneActivity): LoadingDialog {
            return activity.loadingDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        configureStatusBar(false)
        initListener()
        EventBus.getDefault().register(this)
        val purchaseView = PremiumDonePresenterCallback(this)
        mPurchasePresenter = PurchasePresenter(this)
        // Creates the disposable container that onDestroy disposes, so these two calls bracket the
        // presenter's work with this activity's lifetime.
        mPurchasePresenter.createCompositeDisposable()
        mPurchasePresenter.attachView(purchaseView)
        // Assigned at the end of onCreate, before onResume, which is the first place it is used.
        loadingDialog = LoadingDialog(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mPurchasePresenter.disposeCompositeDisposable()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.messageCode) {
            // Only code 9 is handled, and every other message code is ignored.
            9 -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (loadingDialog != null) {
            val restore = getString(R.string.restore_loading)
            loadingDialog.loading(restore)
        }
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, "订阅查看界面", null);
        // Runs on every resume, not only the first, so the expiry is reloaded each time the screen
        // comes back to the foreground.
        mPurchasePresenter.loadPremiumExpire()
    }

    private fun initListener() {
        // The integer, 0 through 4, is the only thing that tells the five listeners apart, and
        // there is one listener per view.
        PremiumClickListener(0, this).apply {
            findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        }
        PremiumClickListener(1, this).apply {
            tv_item.setOnClickListener(this)
        }
        PremiumClickListener(2, this).apply {
            tv_privacy.setOnClickListener(this)
        }
        PremiumClickListener(3, this).apply {
            tv_restore_purchase.setOnClickListener(this)
        }
        PremiumClickListener(4, this).apply {
            btn_fill_address.setOnClickListener(this)
        }
    }

    fun onToChangePlan(view: View) {
        AppUtils.logSelectContentEvent(this, "1301", "订阅查看界面 Change plan")
        // Logs the button click together with the calling method's name
        Logger.getInstance().log("Button \$$screenName ${Thread.currentThread().stackTrace[2].methodName}")
        val intent = Intent(this, ChangePlanActivity::class.java)
        startActivity(intent)
    }
}
