// What the report detail screens (HRV, pressure, relaxation and attention, brainwave spectrum) share: the report of a record, the values of the last seven sessions, the screenshot share and the share tip.
package cn.allenex.flowtime.ui.activity

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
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
import app.config.SettingManager
import app.meditation.upload.MeditationReport
import app.player.ShareHelper
import app.ui.callbacks.BaseThemedActivity
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.FirebaseRemoteConfigShare
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import kotlin.math.roundToInt

/**
 * The report of the user's record [recordId]: its report file, else the report file named after
 * [fileName] (the session's start time). Null for "no record" (0 or -1) or when neither exists.
 */
internal fun loadMeditationReport(context: Context, recordId: Long, fileName: String?): MeditationReport? {
    // Both 0 and -1 return before any database access. Other ids, including the sample record -2,
    // go on to the lookup.
    if (recordId == 0L || recordId == -1L) return null
    val dao = UserLessonRecordDao(context)
    // The record must belong to the current userId; otherwise the result is null.
    val record = dao.getRecordByRecordId(SettingManager.getInstance().userId, recordId) ?: return null
    // The report file of the record comes first, and the lesson matching fileName is used only
    // when that is null.
    return dao.getRecordLesson(record) ?: dao.getLessonByStartTime(fileName)
}

/**
 * [value] of the report of each of up to seven records from [recordId] on (it and the older ones),
 * oldest first and rounded to one decimal; a record without a report counts 0. The sample record
 * (-2) gives its own value only.
 */
internal fun lastSevenValues(context: Context, recordId: Long, report: MeditationReport?, value: (MeditationReport) -> Float): List<Float> {
    // This scales by 10, rounds and scales back. For example, 42.37 gives 423.7, then 424, then
    // 42.4.
    fun round(v: Float) = (v * 10).roundToInt() / 10f
    // With no report the bar chart gets nothing, even when older records exist.
    if (report == null) return emptyList()
    if (recordId == -2L) return listOf(round(value(report)))
    val dao = UserLessonRecordDao(context)
    // Up to 7 records are requested, starting from recordId. A null answer falls back to this
    // report's value alone.
    val records = dao.getNextRecords(SettingManager.getInstance().userId, recordId, 7) ?: return listOf(round(value(report)))
    // A record without a report counts as 0. Reversing puts the oldest first: records answered as
    // averages 50, none and 40.26 end up as [40.3, 0.0, 50.0].
    return records.map { round(dao.getRecordLesson(it)?.let(value) ?: 0f) }.reversed()
}

/** The share conditions kept from the remote config, or null when none are (or they don't parse). */
internal fun shareConditions(): FirebaseRemoteConfigShare? = try {
    // A missing setting or malformed JSON ends here as null; Gson returns null for null input, and
    // parse errors are caught below, so callers skip the tip.
    Gson().fromJson(SettingManager.getInstance().shareCondition, FirebaseRemoteConfigShare::class.java)
} catch (e: Exception) {
    null
}

/** The share of [values] above 0 (0 for none), the "valid data" ratio of the share conditions. */
internal fun validRatio(values: List<Double>?): Double =
    if (values.isNullOrEmpty()) 0.0 else values.count { it > 0 }.toDouble() / values.size

/**
 * Shares a long screenshot of the screen's scroll_view, under the share head (date of [recordId],
 * "<name>'s") and above the product foot, drawn on the share background.
 */
internal fun BaseThemedActivity.shareReportScreenshot(recordId: Long) {
    // The head and foot are inflated without a parent and handed to ShareHelper as extra views
    // around the scroll content.
    val head = LayoutInflater.from(this).inflate(R.layout.layout_share_head_view, null)
    head.findViewById<TextView>(R.id.tv_time).text = AppUtils.formatLessonDate(this, recordId)
    // The user's social name with "'s" appended labels whose report it is.
    head.findViewById<TextView>(R.id.tv_user_name).text = "${SettingManager.getInstance().socialUserName}'s"
    val foot = LayoutInflater.from(this).inflate(R.layout.layout_product_share_view, null)
    val background = findViewById<LinearLayout>(R.id.ll_bg)
    background.setBackgroundColor(resolveColor(R.color.common_share_bg_color_light, R.color.common_share_bg_color_dark))
    ShareHelper.shareScrollShot(this, findViewById<NestedScrollView>(R.id.scroll_view), head, foot)
    background.setBackgroundColor(resolveColor(R.color.common_bg2_color_light, R.color.common_bg2_color_dark))
}

/** The plain share icon again in place of the tip animation. */
internal fun BaseThemedActivity.resetShareTipIcon() {
    // This undoes what showShareTip did to the icon and the animation.
    findViewById<ImageView>(R.id.iv_menu_icon).visibility = View.VISIBLE
    findViewById<LottieAnimationView>(R.id.lottie_view).visibility = View.GONE
}

/**
 * Shows the share tip once per [flagKey] (a settings flag, set here): the animation in place of
 * the share icon, [show] posted to put the returned popup under it, [dismiss] run 5 s later, and
 * [animatorListener] told when the animation ends. Null when the tip was already shown.
 */
internal fun BaseThemedActivity.showShareTip(flagKey: String, show: Runnable, dismiss: Runnable, animatorListener: Animator.AnimatorListener): PopupWindow? {
    // The flag is read and then set at once, so the tip shows at most once per key, even if the
    // screen closes before the 5 s are up.
    if (SettingManager.getInstance().getFlag(flagKey)) return null
    SettingManager.getInstance().setFlag(flagKey, true)
    // The animation view takes the share icon's place, and resetShareTipIcon swaps them back.
    findViewById<ImageView>(R.id.iv_menu_icon).visibility = View.GONE
    val lottie = findViewById<LottieAnimationView>(R.id.lottie_view)
    lottie.visibility = View.VISIBLE
    lottie.addAnimatorListener(animatorListener)
    // The popup is only created here; the show runnable is what displays it.
    val popup = PopupWindow(LayoutInflater.from(this).inflate(R.layout.pop_share_tip, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Posting through the animation view runs show on the main thread after the current pass, once
    // that view has been laid out.
    lottie.post(show)
    // The dismiss runnable goes through a handler of its own on the main looper, so the activity's
    // handlers do not clear it; it runs after 5000 ms.
    Handler(Looper.getMainLooper()).postDelayed(dismiss, 5000)
    return popup
}

/** The record to show: the latest record when the screen comes from a meditation, else [recordId]. */
internal fun reportRecordId(context: Context, recordId: Long, isFromMeditation: Boolean): Long =
    if (isFromMeditation) UserLessonRecordDao(context).getLatestRecordId() else recordId

/** The report screens' title bar: its colours, the back button, the title and the share button. */
internal fun BaseThemedActivity.setUpReportTitleBar(title: Int, onBack: View.OnClickListener, onShare: View.OnClickListener) {
    // The status bar and the title bar background take the same z1 colour, light or dark as
    // resolveColor picks.
    window.statusBarColor = resolveColor(R.color.common_bg_z1_color_light, R.color.common_bg_z1_color_dark)
    findViewById<RelativeLayout>(R.id.rl_title_bg).setBackgroundColor(resolveColor(R.color.common_bg_z1_color_light, R.color.common_bg_z1_color_dark))
    findViewById<ImageView>(R.id.iv_back).setOnClickListener(onBack)
    findViewById<TextView>(R.id.tv_title).text = getString(title)
    val share = findViewById<ImageView>(R.id.iv_menu_icon)
    // The share icon is always made visible here; showShareTip may hide it again afterwards.
    share.visibility = View.VISIBLE
    share.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_drawable_share))
    share.setOnClickListener(onShare)
}
