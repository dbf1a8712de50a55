/*
 * Screen where the user enters a redeem code. RedeemCodePresenter reports the server's answer to
 * redeemListener. On success, that listener asks PurchasePresenter to reload the premium expiry,
 * and the result lands in PurchaseDoneListener, which updates the settings and broadcasts an
 * event. Both presenters and their disposables are created in onCreate and disposed in onDestroy.
 * Text input, the redeem button and the back icon are handled by callback classes that receive
 * this activity.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.mvp.model.RedeemCodeEntity
import cn.allenex.flowtime.mvp.presenter.PurchasePresenter
import cn.allenex.flowtime.mvp.presenter.RedeemCodePresenter
import cn.allenex.flowtime.ui.view.RedeemToast

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.disposables.CompositeDisposable

import app.mvp.view.RedeemCodeView
import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.RedeemClickListener
import app.ui.callbacks.RedeemCloseClickListener
import app.ui.callbacks.RedeemCodeTextWatcher

class RedeemActivity : BaseThemedActivity() {

    /**
     * These stay null until onCreate builds them. Before then, calls made through ?. on them
     * simply do nothing.
     */
    var redeemToast: RedeemToast? = null
    var redeemCodePresenter: RedeemCodePresenter? = null
    var purchasePresenter: PurchasePresenter? = null

    var redeemListener = object : RedeemCodeView {
        override fun showError(error: String) {
            redeemToast?.showError(error)
        }

        override fun showRedeemCode(userRedeemCodeEntity: RedeemCodeEntity) {
            // A response code other than 0 counts as a rejection, and the server's msg text is
            // shown as the error.
            if (userRedeemCodeEntity.code != 0){
                redeemToast?.showError(userRedeemCodeEntity.msg)
            }else{
                redeemToast?.showSuccess()
                // The premium expiry is refreshed only after a successful redemption, because that
                // is what can change it.
                purchasePresenter?.loadPremiumExpire()
            }
        }

    }

    /**
     * Built together with the activity, so it already exists when onCreate attaches it to the
     * purchase presenter.
     */
    var purchaseListener = PurchaseDoneListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem)
        configureStatusBar()
        setLightStatusBar()
        findViewById<TextView>(ResourceIds.tv_title).apply {
            text = getString(R.string.redeem)
        }
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(RedeemCloseClickListener(this))
        val etRedeemCode = findViewById<EditText>(ResourceIds.et_redeem_code)
        etRedeemCode.addTextChangedListener(RedeemCodeTextWatcher(this))
        val btnRedeem = findViewById<Button>(ResourceIds.btn_redeem)
        btnRedeem.setOnClickListener(RedeemClickListener(this))
        redeemCodePresenter = RedeemCodePresenter(Application.getInstance())
        // This presenter gets its disposable and view assigned directly. onDestroy disposes the
        // same disposable.
        redeemCodePresenter?.mCompositeDisposable = CompositeDisposable()
        redeemCodePresenter?.view = redeemListener
        purchasePresenter = PurchasePresenter(Application.getInstance())
        // Paired with disposeCompositeDisposable in onDestroy.
        purchasePresenter?.createCompositeDisposable()
        purchasePresenter?.attachView(purchaseListener)
        redeemToast = RedeemToast(this)
    }

    override fun onDestroy() {
        // Both presenters' subscriptions are ended before the activity is torn down, so their work
        // is bound to this screen's lifetime.
        redeemCodePresenter?.mCompositeDisposable?.dispose()
        purchasePresenter?.disposeCompositeDisposable()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen name to Firebase Analytics each time the screen resumes.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"兑换界面",null)
    }


}
