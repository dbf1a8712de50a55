/*
 * Shows the results screen for one lesson record. onCreate reads recordId, isFromMeditation and
 * fileName from the intent and builds the share views for the share button. It then attaches
 * either a JournalFragment or an OverviewDetailFragment to data_content, passing those values as
 * arguments. The toolbar title is written several times in a row and the last write wins. EventBus
 * delivers MessageEvent to onMessageEvent on the main thread, which swaps the share icon for a
 * Lottie animation and a tip popup. The activity unregisters from EventBus in onPause and
 * registers again in onResume.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.category.JournalFragment
import app.category.OverviewDetailFragment
import app.config.SettingManager as SettingStore
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.DataActivityPopupDismisser
import app.ui.callbacks.DataBackClickListener
import app.ui.callbacks.DataLottieAnimatorListener
import app.ui.callbacks.DataPopupRunnable
import app.ui.callbacks.DataShareClickListener
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.ui.view.LoadingDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataActivity : BaseThemedActivity() {
    /**
     * Defaults to -1, the same value the intent lookup falls back to; -2 forces the journal
     * fragment below.
     */
    var recordId: Long = -1
    var fileName: String? = null
    var fromMeditation  = false
    var fragment : Fragment? = null
    var recordDao: UserLessonRecordDao? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_data)
        EventBus.getDefault().register(this)
        configureStatusBar()
        recordId = intent.getLongExtra("recordId", -1)
        fromMeditation = intent.getBooleanExtra("isFromMeditation", false)
        fileName = intent.getStringExtra("fileName")
        recordDao = UserLessonRecordDao(this)
        window.statusBarColor = resolveColor(R.color.common_bg_z1_color_light, R.color.common_bg_z1_color_dark)
        findViewById<RelativeLayout>(R.id.rl_title_bg).setBackgroundColor(resolveColor(R.color.common_bg_z1_color_light, R.color.common_bg_z1_color_dark))
        // Both views are inflated without a parent and are not added to the layout here; they are
        // only passed to DataShareClickListener.
        val shareHeadView = LayoutInflater.from(this).inflate(R.layout.layout_share_head_view, null)
        val tvTime = shareHeadView.findViewById<TextView>(R.id.tv_time)
        tvTime.text = AppUtils.formatLessonDate(this, recordId)
        val tvUserName = shareHeadView.findViewById<TextView>(R.id.tv_user_name)
        tvUserName.text = SettingStore.getInstance().socialUserName+"'s"
        val shareBottomView = LayoutInflater.from(this).inflate(R.layout.layout_product_share_view, null)
        findViewById<RelativeLayout>(R.id.rl_menu_ic).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_menu_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_menu_icon).setImageDrawable((ContextCompat.getDrawable(this@DataActivity, R.drawable.vector_drawable_share)))
        findViewById<ImageView>(R.id.iv_menu_icon).setOnClickListener(DataShareClickListener(this, shareHeadView, shareBottomView))
        // This is a first pass at the title, since the fragment branch below writes tv_title
        // again.
        if (recordId != -1L) {
            var recordModel = recordDao?.getRecordByRecordId(SettingStore.getInstance().userId, recordId!!)
            var startTime = recordModel?.startTime
            if (recordModel != null && startTime != null) {
                // The T separator and trailing Z are removed so the string matches the yyyy-MM-dd
                // HH:mm:ss pattern used for parsing.
                startTime = startTime.replace("T", " ").replace("Z", "")
            }
            val localStartTime = recordModel?.localStartTime
            // Both times must be present even though only one is parsed. localStartTime is used
            // when isVersionAtLeastThree accepts appVersion, and the cleaned startTime otherwise;
            // the result is formatted as MMM dd, yyyy.
            if (startTime != null && localStartTime != null) {
                val date = if (AppUtils.isVersionAtLeastThree(recordModel?.appVersion)) {
                    AppUtils.formatTimestamp(
                            AppUtils.parseDateToMillis(localStartTime, "yyyy-MM-dd HH:mm:ss"), "MMM dd, yyyy"
                    )
                } else {
                    AppUtils.formatTimestamp(
                            AppUtils.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm:ss"), "MMM dd, yyyy"
                    )
                }
                findViewById<TextView>(R.id.tv_title).text = date
            }
        } else {
            // This title survives only when the overview branch below has no record with both
            // start times.
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.statistics)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(DataBackClickListener(this))
        // When recordId matches nothing (for instance -1), the first entry of getUserRecords is
        // used instead; model stays null if the user has no records.
        var model = recordDao?.getRecordByRecordId(SettingStore.getInstance().userId, recordId!!)
        if (model == null) {
            var models = recordDao?.getUserRecords(SettingStore.getInstance().userId)
            if (models != null && models.isNotEmpty()) {
                model = models[0]
            }
        }
        // JournalFragment is chosen when the DAO reports a report file for model, or when recordId
        // is -2. Only the journal fragment also receives fileName, and its title is always the
        // fixed journal string.
        if (recordDao != null && (recordDao!!.hasReportFile(model)||recordId==-2L)) {
            fragment = JournalFragment()
            val bundle = Bundle()
            bundle.putLong("recordId", recordId)
            bundle.putBoolean("isFromMeditation", fromMeditation)
            bundle.putString("fileName", fileName)
            fragment!!.arguments = bundle
            supportFragmentManager.beginTransaction().add(R.id.data_content,fragment!!).commit()
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.journal)
        } else {
            fragment = OverviewDetailFragment()
            val bundle = Bundle()
            bundle.putLong("recordId", recordId)
            bundle.putBoolean("isFromMeditation", fromMeditation)
            fragment!!.arguments = bundle
            supportFragmentManager.beginTransaction().add(R.id.data_content,fragment!!).commit()
            // model may be the fallback first record, so with recordId -1 the title can show that
            // record's date instead of the statistics string.
            var startTime = model?.startTime
            if (model != null && startTime != null) {
                startTime = startTime.replace("T", " ").replace("Z", "")
            }
            val localStartTime = model?.localStartTime
            if (startTime != null && localStartTime != null) {
                val date = if (AppUtils.isVersionAtLeastThree(model?.appVersion)) {
                    AppUtils.formatTimestamp(
                            AppUtils.parseDateToMillis(localStartTime, "yyyy-MM-dd HH:mm:ss"), "MMM dd, yyyy"
                    )
                } else {
                    AppUtils.formatTimestamp(
                            AppUtils.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm:ss"), "MMM dd, yyyy"
                    )
                }
                findViewById<TextView>(R.id.tv_title).text = date
            }
        }
        if (fromMeditation){
            LoadingDialog(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        val messageCode = messageEvent.messageCode
        // The tip appears only for code 10 whose message equals recordId as text, e.g. "42" for
        // recordId 42. Every other event restores the share icon and dismisses any earlier popup.
        if (messageCode == 10 && messageEvent.message == recordId.toString()) {
            if (messageEvent.data == "report"){
                // Marks the tip as shown under a per-record key: for recordId 42, data "report"
                // sets 42_0 and any other data sets 42_1.
                SettingStore.getInstance().setFlag("${recordId}_0",true)
            }else{
                SettingStore.getInstance().setFlag("${recordId}_1",true)
            }
            findViewById<ImageView>(R.id.iv_menu_icon).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.lottie_view).visibility = View.VISIBLE
            val inflate = LayoutInflater.from(this).inflate(R.layout.pop_share_tip, null)
            // Kept in the field so that the else branch of a later event can dismiss it.
            popupWindow = PopupWindow(inflate,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<LottieAnimationView>(R.id.lottie_view).post(DataPopupRunnable(this))
            findViewById<LottieAnimationView>(R.id.lottie_view).addAnimatorListener(DataLottieAnimatorListener(this))
            // Handler() binds to the main looper here, and DataActivityPopupDismisser runs 5000 ms
            // later.
            Handler().postDelayed(DataActivityPopupDismisser(this), 5000)
        } else {
            findViewById<ImageView>(R.id.iv_menu_icon).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lottie_view).visibility = View.GONE
            popupWindow?.dismiss()
        }
    }

    var popupWindow : PopupWindow? = null

    override fun onPause() {
        super.onPause()
        // Events posted while the activity is paused are not delivered to it.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The check is needed because the first onResume follows onCreate, which has already
        // registered, and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(
                this,
                "体验数据展示页",
                null
        );
    }
}
