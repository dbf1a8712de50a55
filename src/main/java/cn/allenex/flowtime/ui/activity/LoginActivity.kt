/*
 * Signs the user in through Google, Facebook, Twitter, WeChat or Apple and exchanges the resulting
 * social credentials for an app token. Provider results arrive through onActivityResult, the
 * registered click listeners and callbacks, and the EventBus handler. The Google and WeChat paths
 * save profile data to SettingManager, show loadingDialog and call
 * AuthSocialPresenter.loginWithSocial. The presenter answers through socialView, which stores the
 * token and opens MainActivity on success, or shows a toast with the error. onCreate must run
 * first because it creates callbackManager, the presenter and the dialog that later callbacks use,
 * and onDestroy undoes its EventBus registration and disposes the presenter's subscriptions.
 */
package cn.allenex.flowtime.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan

import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.AuthSocialEntity
import cn.allenex.flowtime.mvp.presenter.AuthSocialPresenter
import cn.allenex.flowtime.ui.view.LoadingDialog

import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleConfiguration

import app.ui.callbacks.AppleSignInClickListener
import app.ui.callbacks.AppleLoginResultHandler
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.FacebookLoginCallback
import app.ui.callbacks.FacebookLoginClick
import app.ui.callbacks.PrivacyLinkSpan
import app.ui.callbacks.TermsLinkSpan
import app.ui.callbacks.TwitterLoginClickListener
import app.config.SettingManager
import app.mvp.view.AuthSocialView
import cn.allenex.flowtime.mvp.model.MessageEvent

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.util.AppUtils

import unnamed.LoginClickListener

class LoginActivity : BaseThemedActivity(){
    lateinit var mAuthSocialPresenter: AuthSocialPresenter
    /**
     * Created in onCreate and registered with LoginManager there; onActivityResult passes every
     * result into it, so it must be initialised before any result arrives.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * Null unless something assigns it, and onActivityResult forwards results to it only when it
     * is set.
     */
    var twitterAuthHandler: TwitterAuthClient? = null
    var loadingDialog: LoadingDialog? = null
    /**
     * Receives the presenter's outcome; both branches dismiss loadingDialog first, because it is
     * shown before each loginWithSocial call.
     */
    private val socialView = object: AuthSocialView {
        override fun showError(error: String) {
            loadingDialog?.dismiss()
            Logger.d("授权失败：$error")
            AppUtils.showToast(this@LoginActivity, error)
        }

        override fun showAuthSocial(authSocialEntity: AuthSocialEntity) {
            loadingDialog?.dismiss()
            Logger.d("授权成功："+authSocialEntity.token)
            // The token is saved before MainActivity starts, and finish removes this screen so
            // Back does not return to login.
            SettingManager.getInstance().setToken(authSocialEntity.token)
            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook SDK before the request-code switch, so the Facebook
        // flow is handled whatever code it used.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Google sign-in result
            0 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // getResult throws ApiException when sign-in failed or was cancelled, and the
                    // catch turns its status code into a readable string for the toast.
                    val account = task.getResult(ApiException::class.java)
                    SettingManager.getInstance().setSocialType(2)
                    SettingManager.getInstance().setSocialImage(account?.photoUrl?.toString())
                    SettingManager.getInstance().setSocialUserName(account?.displayName)
                    // Profile fields are stored before the network call, so they stay stored even
                    // if loginWithSocial later reports an error.
                    SettingManager.getInstance().setSocialToken(account!!.idToken)
                    SettingManager.getInstance().setSocialUserId(account.id!!)
                    loadingDialog?.loading()
                    // The social type is read back from SettingManager, so it is the 2 stored
                    // above.
                    mAuthSocialPresenter.loginWithSocial(account!!.id!!,account!!.displayName!!,SettingManager.getInstance().getSocialType(),account!!.idToken!!)
                } catch (e: ApiException) {
                    Logger.d("signInResult:failed code=" + e.statusCode)
                    AppUtils.showToast(this, "登录失败：" + GoogleSignInStatusCodes.getStatusCodeString(e.statusCode))
                }
            }
        }
        // Twitter results are forwarded last, after the Google branch has had its chance.
        twitterAuthHandler?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        configureStatusBar(false)
        Logger.addLogAdapter(AndroidLogAdapter())
        callbackManager = CallbackManager.Factory.create()
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, FacebookLoginCallback(this))
        btnLogin.setOnClickListener(FacebookLoginClick(this))
        // Clears any earlier Facebook session so each visit starts a fresh Facebook login.
        LoginManager.getInstance().logOut()
        mAuthSocialPresenter = AuthSocialPresenter(applicationContext)
        // Each activity instance gets its own CompositeDisposable, and onDestroy disposes it,
        // cancelling any subscriptions the presenter added to it.
        mAuthSocialPresenter.mCompositeDisposable = CompositeDisposable()
        mAuthSocialPresenter.view = socialView
        if(AppUtils.isDarkMode(this)){
            rl_image_bg.setBackgroundResource(R.mipmap.pic_login_bg_dark)
        }else{
            rl_image_bg.setBackgroundResource(R.mipmap.pic_login_bg_light)
        }
        iv_login_google.setOnClickListener (LoginClickListener(0,this))
        iv_login_twitter.setOnClickListener(TwitterLoginClickListener(this))
        iv_login_wx.setOnClickListener(LoginClickListener(1,this))
        iv_login_apple.setOnClickListener(LoginClickListener(2,this))

        val spanString = SpannableStringBuilder()
        spanString.append(getText(R.string.loginTip))
        val span1 = ForegroundColorSpan(getColor(R.color.colorThemeBlue))
        val span2 = ForegroundColorSpan(getColor(R.color.colorThemeBlue))
        // Each range gets a colour span and a link span with the same bounds. The indices are
        // character offsets into loginTip, so the text must be at least 96 characters long or
        // setSpan throws IndexOutOfBoundsException.
        spanString.setSpan(span1, 79, 85, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spanString.setSpan(span2, 89, 96, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spanString.setSpan(TermsLinkSpan(this), 79, 85, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spanString.setSpan(PrivacyLinkSpan(this), 89, 96, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_tip.text = spanString
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tv_tip.movementMethod = LinkMovementMethod.getInstance()
        // Pairs with the unregister in onDestroy; without this registration onMessageEvent is
        // never called.
        EventBus.getDefault().register(this)
        loadingDialog = LoadingDialog(this)
        val authOptions = SignInWithAppleConfiguration.Builder()
                .clientId("YOUR_APPLE_SERVICES_ID")
                .redirectUri("https://signin.example/__/auth/handler")
                .responseType(SignInWithAppleConfiguration.ResponseType.ALL)
                .scope(SignInWithAppleConfiguration.Scope.ALL)
                .build()
        val authHandler = AppleLoginResultHandler(this)
        // Replaces the LoginClickListener set on iv_login_apple earlier in this method, since a
        // view keeps only its last click listener.
        iv_login_apple.setOnClickListener(AppleSignInClickListener(this,authOptions,authHandler))
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mAuthSocialPresenter.mCompositeDisposable.dispose()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent){
        // Only events with messageCode 111 are handled, and they carry the WeChat fields used
        // below; all other events are ignored.
        if(event.messageCode == 111){
            SettingManager.getInstance().setSocialType(0)
            SettingManager.getInstance().setSocialImage(event.wxAvatar)
            SettingManager.getInstance().setSocialToken(event.wxAcessToken)
            SettingManager.getInstance().setSocialUserId(event.wxUserId)
            // re-decode the WeChat nickname as UTF-8
            SettingManager.getInstance().setSocialUserName(String(event.wxName.toByteArray(Charsets.ISO_8859_1)))
            loadingDialog?.loading()
            // The nickname is read back from SettingManager, so the re-decoded name is sent rather
            // than the raw event field.
            mAuthSocialPresenter.loginWithSocial(event.wxUserId,SettingManager.getInstance().getSocialUserName(),SettingManager.getInstance().getSocialType(),event.wxAcessToken)
        }
    }

    override fun onResume() {
        super.onResume()
        // Records the screen name for Firebase Analytics each time the activity returns to the
        // foreground.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"登录界面",null)
    }
}
