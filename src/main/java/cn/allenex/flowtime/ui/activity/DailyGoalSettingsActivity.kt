/*
 * Lets the user set daily meditation and coherence goals in minutes, and sends them to the server
 * when the screen is closed with Back. onCreate loads the stored goal for the current user from
 * UserGoalDao, converts it from seconds to the two minute fields, and draws the steppers, the goal
 * ring, the no-flowtime checkbox and the tip text. The touch, click and checkbox listeners are
 * built with this activity, and the public fields and display methods are what they can reach.
 * saveGoal turns the minutes back into seconds and passes them to UserGoalPresenter, whose
 * composite disposable is set up at the end of onCreate and released in onDestroy.
 */
package cn.allenex.flowtime.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AppUtils
import cn.allenex.flowtime.R
import app.resources.ResourceIds
import cn.allenex.flowtime.app.Application
import app.config.SettingManager
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.model.UserGoalPutEntity
import cn.allenex.flowtime.mvp.presenter.UserGoalPresenter
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.DailyGoalDecreaseTouchListener
import app.ui.callbacks.DailyGoalIncreaseTouchListener
import app.ui.callbacks.DailyGoalSaveCallback
import app.ui.callbacks.DailyGoalSettingsLinkSpan
import app.ui.callbacks.DailyGoalSettingsListener
import app.ui.callbacks.DailyGoalSwitchListener
import app.ui.callbacks.GoalDecreaseTouchListener
import app.ui.callbacks.GoalIncreaseTouchListener
import cn.allenex.flowtime.ui.view.GoalRingProgressView.GoalRingView
import cn.allenex.flowtime.ui.view.LoadingDialog
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.DailyGoalClickListener as DailyGoalTipClickListener
import java.util.Timer

class DailyGoalSettingsActivity : BaseThemedActivity() {
    var loadingDialog: LoadingDialog? = null
    /**
     * Stays null when the DAO has no goal for the user, and saveGoal then closes the screen
     * without sending anything.
     */
    var userGoal: UserGoalEntity? = null
    var userGoalDao: UserGoalDao? = null
    var goalPresenter: UserGoalPresenter? = null
    var timer: Timer? = null
    /**
     * Meditation goal in minutes; the initial 10 is replaced in onCreate from the stored goal or
     * its default.
     */
    var meditationTime = 10
    /**
     * Coherence goal in minutes; updateCohTimeDisplay treats meditationTime as its upper bound.
     */
    var coherenceTime = 3

    override fun onDestroy() {
        // Released before super.onDestroy so that pending presenter work does not call back into a
        // destroyed activity.
        goalPresenter?.disposeCompositeDisposable()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen to Firebase Analytics on every resume, not only on first creation.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "目标设置界面", null)
    }

    override fun onBackPressed() {
        // super is not called, so Back never closes the screen by itself; it only closes through
        // saveGoal's branch with no stored goal, or through whatever handles the presenter result.
        saveGoal()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_goal_settings)
        configureStatusBar(false)
        
        // 标记已进入目标设置流程
        SettingManager.getInstance().updateIsDailyGoalSet(true)
        
        timer = Timer()
        loadingDialog = LoadingDialog(this)

        findViewById<RelativeLayout>(ResourceIds.rl_title_bg).setBackgroundColor(getColor(R.color.colorPageBg))
        findViewById<TextView>(ResourceIds.tv_title).setTextColor(Color.WHITE)
        findViewById<TextView>(ResourceIds.tv_title).text = "Set up your daily goals"
        findViewById<ImageView>(ResourceIds.iv_back).setImageResource(R.mipmap.ic_back_white)
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(DailyGoalSettingsListener(this))

        // The DAO and lookup run synchronously on the main thread during onCreate.
        userGoalDao = UserGoalDao(Application.instance)
        userGoal = userGoalDao?.findByUser(SettingManager.getInstance().userId)
        // The elvis applies to the whole product, so 3 * 60 and 10 * 60 seconds are used when no
        // goal is stored, the same values the field initializers hold in minutes.
        coherenceTime = AppUtils.secondsToMinutes(userGoal?.coherenceGoal ?: 3 * 60)
        meditationTime = AppUtils.secondsToMinutes(userGoal?.meditationGoal ?: 10 * 60)

        updateMedTimeDisplay(meditationTime)
        // The checkbox is not set until later in onCreate, so here its early return depends on the
        // checkbox state from the layout, and the enable/disable call below then overrides what
        // this draws.
        updateCohTimeDisplay(coherenceTime)
        findViewById<ImageView>(ResourceIds.iv_med_time_decrease).setOnTouchListener(GoalDecreaseTouchListener(this))
        findViewById<ImageView>(ResourceIds.iv_med_time_increase).setOnTouchListener(GoalIncreaseTouchListener(this))
        findViewById<ImageView>(ResourceIds.iv_coh_time_decrease).setOnTouchListener(DailyGoalDecreaseTouchListener(this))
        findViewById<ImageView>(ResourceIds.iv_coh_time_increase).setOnTouchListener(DailyGoalIncreaseTouchListener(this))

        updateGoalRing()
        findViewById<CheckBox>(ResourceIds.check_box_no_flowtime).isChecked =
                !SettingManager.getInstance().hasFlowtime()
        findViewById<CheckBox>(ResourceIds.check_box_no_flowtime).setOnCheckedChangeListener(DailyGoalSwitchListener(this))
        // Without flowtime, the coherence stepper is dimmed and shows "--" rather than a number.
        if (SettingManager.getInstance().hasFlowtime()) {
            enableCohTimeControls()
        } else {
            disableCohTimeControls()
        }
        findViewById<ImageView>(ResourceIds.iv_close_tip).setOnClickListener(DailyGoalTipClickListener(0, this))
        // The tip stays hidden once it has been closed, across later visits to this screen.
        if (SettingManager.getInstance().isCoherenceTimeTipClose()) {
            findViewById<FrameLayout>(ResourceIds.ll_tip).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(ResourceIds.ll_tip).visibility = View.VISIBLE
        }
        findViewById<TextView>(ResourceIds.tv_learn_more).setOnClickListener(DailyGoalTipClickListener(1, this))
        val builder = SpannableStringBuilder()
        val text = getText(R.string.coherence_time_set_tip_1)
        builder.append(text)
        // Colours and links the last 10 characters of the string resource, so the resource must
        // have at least 10 characters or setSpan throws. With EXCLUSIVE_INCLUSIVE, text appended
        // at the end would take on the span.
        builder.setSpan(ForegroundColorSpan(getColor(R.color.colorThemeBlue)), text.length - 10, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(DailyGoalSettingsLinkSpan(this), text.length - 10, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(ResourceIds.tv_coh_time_tip).text = builder
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        findViewById<TextView>(ResourceIds.tv_coh_time_tip).movementMethod = LinkMovementMethod.getInstance()
        goalPresenter = UserGoalPresenter(Application.instance)
        // Must run before saveGoal can call updateTrainingGoal, and before onDestroy disposes it.
        goalPresenter?.initCompositeDisposable()
        // Results of the save request go to this callback, not back into saveGoal.
        goalPresenter?.view = DailyGoalSaveCallback(this)
    }

    /**
     * Dims both coherence buttons to half opacity and disables them; enableCohTimeControls
     * restores the value from coherenceTime.
     */
    fun disableCohTimeControls() {
        findViewById<ImageView>(ResourceIds.iv_coh_time_increase).alpha = 0.5f
        findViewById<ImageView>(ResourceIds.iv_coh_time_increase).isEnabled = false
        findViewById<ImageView>(ResourceIds.iv_coh_time_decrease).alpha = 0.5f
        findViewById<ImageView>(ResourceIds.iv_coh_time_decrease).isEnabled = false
        findViewById<TextView>(ResourceIds.tv_coh_time).text = "--"
        findViewById<TextView>(ResourceIds.tv_coh_time).alpha = 0.5f
        findViewById<TextView>(ResourceIds.tv_coh_time_unit).alpha = 0.5f
    }

    fun enableCohTimeControls() {
        findViewById<ImageView>(ResourceIds.iv_coh_time_increase).alpha = 1f
        findViewById<ImageView>(ResourceIds.iv_coh_time_increase).isEnabled = true
        findViewById<ImageView>(ResourceIds.iv_coh_time_decrease).alpha = 1f
        findViewById<ImageView>(ResourceIds.iv_coh_time_decrease).isEnabled = true
        findViewById<TextView>(ResourceIds.tv_coh_time).text = coherenceTime.toString()
        findViewById<TextView>(ResourceIds.tv_coh_time).alpha = 1f
        findViewById<TextView>(ResourceIds.tv_coh_time_unit).alpha = 1f
    }

    fun updateGoalRing() {
        // The inner ring is shown only when flowtime is on, which keeps it in step with the
        // coherence controls.
        findViewById<GoalRingView>(ResourceIds.goal_ring).showInnerRing = SettingManager.getInstance().hasFlowtime()
        findViewById<GoalRingView>(ResourceIds.goal_ring).animateOffsets(360f, 360f, true, true)
    }

    fun updateCohTimeDisplay(cohTime: Int) {
        // While no-flowtime is checked the display keeps "--" and the buttons stay disabled,
        // whatever value is passed.
        if (findViewById<CheckBox>(ResourceIds.check_box_no_flowtime).isChecked) {
            return
        }
        // Coherence ranges from 1 up to meditationTime. With meditationTime 10, a value of 10
        // disables increase and a value of 1 disables decrease. Only the else branch enables both
        // buttons again.
        if (cohTime <= 1) {
            findViewById<ImageView>(ResourceIds.iv_coh_time_decrease).alpha = 0.5f
            findViewById<ImageView>(ResourceIds.iv_coh_time_decrease).isEnabled = false
        } else if (cohTime >= meditationTime) {
            findViewById<ImageView>(ResourceIds.iv_coh_time_increase).alpha = 0.5f
            findViewById<ImageView>(ResourceIds.iv_coh_time_increase).isEnabled = false
        } else {
            findViewById<ImageView>(ResourceIds.iv_coh_time_increase).alpha = 1f
            findViewById<ImageView>(ResourceIds.iv_coh_time_increase).isEnabled = true
            findViewById<ImageView>(ResourceIds.iv_coh_time_decrease).alpha = 1f
            findViewById<ImageView>(ResourceIds.iv_coh_time_decrease).isEnabled = true
        }
        findViewById<TextView>(ResourceIds.tv_coh_time).text = cohTime.toString()
    }

    fun updateMedTimeDisplay(medTime: Int) {
        // Meditation cannot go below 3 minutes with the decrease button; no upper limit is
        // enforced here.
        if (medTime <= 3) {
            findViewById<ImageView>(ResourceIds.iv_med_time_decrease).alpha = 0.5f
            findViewById<ImageView>(ResourceIds.iv_med_time_decrease).isEnabled = false
        } else {
            findViewById<ImageView>(ResourceIds.iv_med_time_decrease).alpha = 1f
            findViewById<ImageView>(ResourceIds.iv_med_time_decrease).isEnabled = true
        }
        findViewById<TextView>(ResourceIds.tv_med_time).text = medTime.toString()
    }

    fun saveGoal() {
        // The dialog is dismissed here only when no goal is stored; otherwise the presenter
        // callback handles it.
        loadingDialog?.loading()
        if (userGoal != null) {
            // Uses the parsed list when present, or else parses the comma-separated string. For
            // example "3,,7," becomes [3, 7], and a part that is not a number throws
            // NumberFormatException.
            val favoriteLessons: List<Int>? = when {
                userGoal?.favoriteLessons != null -> {
                    userGoal!!.favoriteLessons
                }
                userGoal!!.favoriteLessonsString != null && userGoal!!.favoriteLessonsString != "" -> {
                    userGoal!!.favoriteLessonsString?.split(",")?.filter { x -> x != "" }
                        ?.map { long: String -> long.toInt() } ?: emptyList()
                }
                else -> {
                    emptyList()
                }
            }
            // Minutes go back to the seconds the server stores, for example 10 becomes 600 and 3
            // becomes 180.
            val userGoalPutEntity = UserGoalPutEntity(
                    meditationTime * 60,
                    coherenceTime * 60,
                    userGoal!!.categoryPreference,
                    favoriteLessons
            )
            goalPresenter?.updateUserTrainingGoal(
                    userGoal!!.id, userGoalPutEntity
            )
        } else {
            // Nothing to send: leave the screen rather than keep the loading dialog up.
            loadingDialog?.dismiss()
            finish()
        }
    }
}
