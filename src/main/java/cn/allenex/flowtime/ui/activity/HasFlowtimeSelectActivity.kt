/*
 * Loads the local user record for the stored user id, or creates one, and offers two buttons whose
 * clicks are handled by HasFlowtimeClickListener with codes 0 and 1. saveUserModel pushes the
 * record to UserAttributePresenter, whose view is a FlowtimeSelectCallback. A blur overlay is
 * drawn over rl_bg. The presenter's disposables are set up at the end of onCreate and released in
 * onDestroy.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.database.model.UserModel
import cn.allenex.flowtime.mvp.presenter.UserAttributePresenter

import com.google.firebase.analytics.FirebaseAnalytics

import eightbitlab.com.blurview.RenderScriptBlur

import kotlinx.android.synthetic.main.activity_has_flowtime_select.*

import app.config.SettingManager
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.FlowtimeSelectCallback

import unnamed.HasFlowtimeClickListener

class HasFlowtimeSelectActivity : BaseThemedActivity() {
    @JvmField
    var userDao: UserDao? = null
    @JvmField
    var userModel: UserModel? = null
    var presenter: UserAttributePresenter? = null
    /**
     * The empty body swallows the back press, so the back key cannot leave this screen.
     */
    override fun onBackPressed() {

    }

    /**
     * Sends the current model to the presenter, keyed by the model's own id; nothing happens if
     * userModel or presenter is null.
     */
    fun saveUserModel() {
        if (userModel == null)
            return
        userModel?.let {
            presenter?.updateUserDetail(it.id,it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_has_flowtime_select)
        configureStatusBar()
        userDao = UserDao(Application.getInstance())
        // When no record is stored, a new model gets the negated user id, e.g. user id 42 gives id
        // -42.
        userModel = userDao?.findById(SettingManager.getInstance().userId)
                ?: UserModel().apply {
                    id = -SettingManager.getInstance().userId
                }
        // Applies to both found and new models, so userId and userName always match the current
        // settings.
        userModel?.apply {
            userId = SettingManager.getInstance().userId
            userName = SettingManager.getInstance().socialUserName
        }
        val none = HasFlowtimeClickListener(0, this)
        btn_have.setOnClickListener(none)
        val noHave = HasFlowtimeClickListener(1, this)
        btn_have_not.setOnClickListener(noHave)
        blur_View.setOverlayColor(resolveColor(R.color.common_blur_bg_light, R.color.common_blur_bg_dark))
        val decorView = window.decorView
        val rootView = decorView.background
        // The blur samples rl_bg, clears frames with the window's background drawable and uses
        // radius 25.
        blur_View.setupWith(rl_bg).setFrameClearDrawable(rootView).setBlurRadius(25f).setBlurAlgorithm(RenderScriptBlur(this)).setHasFixedTransformationMatrix(true)
        blur_View.clipToOutline = true
        val callback = FlowtimeSelectCallback(this)
        presenter = UserAttributePresenter(Application.getInstance())
        presenter?.apply {
            view = callback
            initCompositeDisposable()
        }
    }

    override fun onDestroy() {
        presenter?.disposeCompositeDisposable()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, "有无设备界面",null)
    }

}
