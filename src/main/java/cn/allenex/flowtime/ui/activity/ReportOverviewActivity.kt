/*
 * Shows the report for one lesson record. onCreate picks the record id from the intent, or from
 * the latest stored record after a meditation. It passes that id to an OverviewDetailFragment and
 * sets the title from the record's start time. An EventBus subscription, registered at the end of
 * onCreate and removed in onDestroy, handles code-10 messages for this record: it sets per-record
 * flags, swaps the share icon for a Lottie animation and shows a tip popup. resetShareIcon
 * restores the plain icon. shareScreenshot captures the fragment's scroll content between a header
 * and a footer view.
 */
package cn.allenex.flowtime.ui.activity

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.MessageEvent

import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.analytics.FirebaseAnalytics

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.util.AppUtils

import app.ui.callbacks.BaseThemedActivity
import app.category.OverviewDetailFragment
import app.player.ShareHelper
import app.config.SettingManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportOverviewActivity : BaseThemedActivity() {
    private var reportFragment: OverviewDetailFragment? = null
    /**
     * -1 is the default when the intent carries no "recordId" extra.
     */
    private var recordId: Long = -1
    private var isFromMeditation: Boolean = false
    /**
     * A new popup replaces this one on each matching event, so the animation click handler, the
     * timer and resetShareIcon dismiss whichever popup is current.
     */
    var shareTipPopup: PopupWindow? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_overview)
        configureStatusBar()
        intent.getIntExtra("tagId", 0)
        recordId = intent.getLongExtra("recordId", -1)
        isFromMeditation = intent.getBooleanExtra("isFromMeditation", false)
        if (isFromMeditation) {
            // When the screen is opened after a meditation, the latest stored record wins over any
            // "recordId" extra.
            recordId = UserLessonRecordDao(this).getLatestRecordId()
        }
        reportFragment = OverviewDetailFragment()
        val bundle = android.os.Bundle()
        // The fragment receives the id through its arguments under the same "recordId" key.
        bundle.putLong("recordId", recordId)
        reportFragment?.arguments = bundle
        val transaction: FragmentTransaction = (supportFragmentManager as FragmentManager).beginTransaction()
        transaction.replace(R.id.fragment_report_overview, reportFragment!!)
        transaction.commit()
        window.statusBarColor = resolveColor(R.color.common_bg_z1_color_light, R.color.common_bg_z1_color_dark)
        findViewById<RelativeLayout>(R.id.rl_title_bg).setBackgroundColor(resolveColor(R.color.common_bg_z1_color_light, R.color.common_bg_z1_color_dark))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val record = UserLessonRecordDao(this).getRecordByRecordId(SettingManager.getInstance().userId, recordId)
        // A stored start time in the form "yyyy-MM-ddTHH:mm:ssZ" loses its "T" and "Z" so it
        // matches the parse pattern below. The result is then reformatted as "MMM dd, yyyy" for
        // the title.
        val startTime = record?.startTime?.replace("T", " ")?.replace("Z", "")
        val dateString = AppUtils.formatTimestamp(
            AppUtils.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm:ss"),
            "MMM dd, yyyy"
        )
        findViewById<TextView>(R.id.tv_title).text = dateString
        findViewById<ImageView>(R.id.iv_menu_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_menu_icon).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_drawable_share))
        findViewById<ImageView>(R.id.iv_menu_icon).setOnClickListener() {
            shareScreenshot()
        }
        // Registration comes last, so a delivered event finds the views and recordId already set.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only code-10 events whose message equals this record's id as text, for example "42" when
        // recordId is 42, show the animation. Every other event just restores the plain share
        // icon.
        if (messageEvent.messageCode == 10 && messageEvent.message == recordId.toString()) {
            if (messageEvent.data == "report") {
                // Data "report" sets the flag "<id>_0"; any other data sets "<id>_1".
                SettingManager.getInstance().setFlag("${recordId}_0", true)
            } else {
                SettingManager.getInstance().setFlag("${recordId}_1", true)
            }
            findViewById<ImageView>(R.id.iv_menu_icon).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.lottie_view).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lottie_view).setOnClickListener {
                // Tapping the animation marks both flags at once and hides the tip.
                SettingManager.getInstance().setFlag("${recordId}_0", true)
                SettingManager.getInstance().setFlag("${recordId}_1", true)
                shareTipPopup?.dismiss()
                resetShareIcon()
            }
            val popupView = LayoutInflater.from(this).inflate(R.layout.pop_share_tip, null)
            shareTipPopup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The popup is shown after the animation view's pending layout pass. Its y offset is
            // the negative height of the popup's content view.
            findViewById<LottieAnimationView>(R.id.lottie_view).post {
                shareTipPopup?.showAsDropDown(
                    findViewById<LottieAnimationView>(
                        R.id.lottie_view
                    ), 0, -shareTipPopup?.contentView!!.height, Gravity.TOP
                )
            }
            // When the animation ends, both flags are set and the plain icon returns. A new
            // listener is added each time a matching event arrives.
            findViewById<LottieAnimationView>(R.id.lottie_view).addAnimatorListener(object :
                Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    SettingManager.getInstance().setFlag("${recordId}_0", true)
                    SettingManager.getInstance().setFlag("${recordId}_1", true)
                    resetShareIcon()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
            // After 5 seconds the tip is dismissed and the icon reset, even if the animation has
            // not finished.
            Handler().postDelayed({
                shareTipPopup?.dismiss()
                resetShareIcon()
            }, 5 * 1000L)
        } else {
            resetShareIcon()
        }
    }

    /**
     * Shared exit path for the event branches: shows the share icon, hides the animation and
     * dismisses any tip popup.
     */
    fun resetShareIcon() {
        findViewById<ImageView>(R.id.iv_menu_icon).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lottie_view).visibility = View.GONE
        shareTipPopup?.dismiss()
    }

    fun shareScreenshot() {
        // Create the header view
        val headerView = LayoutInflater.from(this).inflate(R.layout.layout_share_head_view, null)
        headerView.findViewById<TextView>(R.id.tv_time).text =
            AppUtils.formatLessonDate(this, recordId)
        headerView.findViewById<TextView>(R.id.tv_user_name).text =
            "${SettingManager.getInstance().socialUserName}'s"

        // Create the footer view
        val footerView =
            LayoutInflater.from(this).inflate(R.layout.layout_product_share_view, null)

        // Both casts need the fragment's scroll view and background layout to be non-null. The
        // share background applies only while shareScrollShot runs, because the default color is
        // set again as soon as that call returns.
        val contentView = reportFragment?.getScrollView() as NestedScrollView
        val backgroundLayout = reportFragment?.getBackgroundLayout() as LinearLayout

        // Use the share background while capturing
        backgroundLayout.setBackgroundColor(
            resolveColor(
                R.color.common_share_bg_color_light,
                R.color.common_share_bg_color_dark
            )
        )

        // Share the scroll content framed by the header and footer views
        ShareHelper.shareScrollShot(
            this,
            contentView,
            headerView,
            footerView
        )

        // Restore the default background
        backgroundLayout.setBackgroundColor(
            resolveColor(
                R.color.common_bg2_color_light,
                R.color.common_bg2_color_dark
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // The screen name is reported to Firebase Analytics on every resume, not only on first
        // creation.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.setCurrentScreen(
            this,
            "课程详情报表界面",
            null
        )
    }
}
