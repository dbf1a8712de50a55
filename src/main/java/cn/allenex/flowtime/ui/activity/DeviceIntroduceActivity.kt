/*
 * Presents the device introduction: a tall image under a transparent toolbar and two buttons whose
 * roles depend on the stored user's device status. With no user or a status other than 1,
 * setupButtons puts purchase first and uses ButtonClickListener, which logs an analytics event and
 * calls openSalesStore or openDevicePermission. With status 1, connect comes first and
 * DeviceIntroduceClickListener handles both buttons. The activity stays registered with EventBus
 * from onCreate until onDestroy.
 */
package cn.allenex.flowtime.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.player.Logger
import app.config.SettingManager as SettingStore
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.DeviceImageStateListener
import app.ui.callbacks.DeviceIntroduceCloseListener
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.mvp.model.MessageEvent
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceIntroduceClickListener

class DeviceIntroduceActivity : BaseThemedActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureStatusBar(false)
        setContentView(R.layout.activity_device_introduce)
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_premium_close)
        findViewById<TextView>(R.id.tv_title).setTextColor(resolveColor(R.color.common_white_color_light,R.color.common_white_color_dark))
        findViewById<RelativeLayout>(R.id.rl_title_bg).setBackgroundColor(Color.TRANSPARENT)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.device_introduce_meet_flowtime)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(DeviceIntroduceCloseListener(this))
        findViewById<SubsamplingScaleImageView>(R.id.long_image).setImage(ImageSource.resource(R.mipmap.pic_flowtime_intro_bg))
        // With zoom and quick-scale turned off, the image stays at its minimum scale, anchored at
        // its start, and can only be panned.
        findViewById<SubsamplingScaleImageView>(R.id.long_image).setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START)
        findViewById<SubsamplingScaleImageView>(R.id.long_image).setQuickScaleEnabled(false);
        findViewById<SubsamplingScaleImageView>(R.id.long_image).setZoomEnabled(false)
        findViewById<SubsamplingScaleImageView>(R.id.long_image).setOnStateChangedListener(DeviceImageStateListener(this))
        var userModel = UserDao(this).findById(SettingStore.getInstance().userId)
        if (userModel != null) {
            if (userModel.getDeviceStatus() != 1) {
                setupButtons()
            } else {
                // Status 1 hides the campaign text and reverses the button roles: connect on top,
                // and the purchase label from settings below.
                findViewById<TextView>(R.id.tv_sales_campaign).visibility = View.GONE
                findViewById<Button>(R.id.btn_top_button).text = "Connect Device"
                findViewById<Button>(R.id.btn_top_button).setOnClickListener(DeviceIntroduceClickListener(0, this))
                findViewById<TextView>(R.id.tv_bottom_button).text = SettingStore.getInstance().flowtimeIntroBuyButton
                findViewById<TextView>(R.id.tv_bottom_button).setOnClickListener(DeviceIntroduceClickListener(1, this))
            }
        } else {
            setupButtons()
        }
        EventBus.getDefault().register(this)
    }

    fun setupButtons() {
        // A null or empty campaign string hides the banner.
        if (SettingStore.getInstance().flowtimeIntroSalesCampaign.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_sales_campaign).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_sales_campaign).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sales_campaign).text = SettingStore.getInstance().flowtimeIntroSalesCampaign
        }
        findViewById<Button>(R.id.btn_top_button).text = SettingStore.getInstance().flowtimeIntroBuyButton
        findViewById<Button>(R.id.btn_top_button).setOnClickListener(ButtonClickListener(0, this))
        findViewById<TextView>(R.id.tv_bottom_button).text = "Connect Device"
        findViewById<TextView>(R.id.tv_bottom_button).setOnClickListener(ButtonClickListener(1, this))
    }

    /**
     * index 0 opens the store and index 1 opens device permission; any other value does nothing.
     */
    internal class ButtonClickListener(private val index: Int, private val activity: DeviceIntroduceActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    AppUtils.logSelectContentEvent(activity, "4402", "设备介绍界面 进入商城")
                    this.activity.openSalesStore()
                }
                1 -> {
                    AppUtils.logSelectContentEvent(activity, "4401", "设备介绍界面 连接设备")
                    this.activity.openDevicePermission()
                }
                else -> Unit
            }
        }
    }

    fun openSalesStore() {
        // The trace combines a literal dollar sign, the base activity's screenName and a method
        // name taken from the current stack trace.
        Logger.getInstance().log("Button \$" + screenName + " " + Thread.currentThread().stackTrace[2].methodName)
        // If the shopping app is installed, the store value goes into that app's custom URI
        // scheme, and setPackage stops any other app from handling the intent.
        if (AppUtils.isPackageInstalled(this, "com.amazon.mShop.android.shopping")) {
            val bottomUri = "com.amazon.mobile.shopping.web://${SettingStore.getInstance().flowtimeIntroSalesStore}/"
            val uriString = "$bottomUri"
            val uri = Uri.parse(uriString)
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                setPackage("com.amazon.mShop.android.shopping")
            }
            startActivity(intent)
        } else {
            // Otherwise the same store value, prefixed with https and www, is shown inside
            // WebActivity.
            startActivity(Intent(this, WebActivity::class.java)
                    .putExtra("webTitle", getString(R.string.flowtime))
                    .putExtra("url", "https://www.${SettingStore.getInstance().flowtimeIntroSalesStore}"))
        }
    }

    fun openDevicePermission() {
        Logger.getInstance().log("Button \$" + screenName + " " + Thread.currentThread().stackTrace[2].methodName)
        startActivity(Intent(this, DevicePermissionActivity::class.java))
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than in onPause keeps the activity listening while the
        // permission screen is in front.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        val messageCode = messageEvent.messageCode
        // Code 0 finishes this screen whatever its message; all other codes are ignored.
        if (messageCode == 0) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(
            this,
            "设备介绍界面",
            null
        );
    }
}
