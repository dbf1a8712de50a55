// The relaxation and attention report of one session: both curves with their averages, the averages of the last seven sessions, and share.
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import app.config.SettingManager
import app.meditation.upload.MeditationReport
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.PopupDismissTask
import app.ui.callbacks.ReportAnimationListener2
import app.ui.callbacks.ReportMenuClickListener
import app.ui.callbacks.ReportPopupRunnable
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.view.ReportAboutView
import cn.allenex.uicomponentsdk.report.ReportAffectiveLineChartCard
import cn.allenex.uicomponentsdk.widget.AverageBarChart
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.ReportAttentionClickListener

/**
 * Extras "recordId", "fileName" and "isFromMeditation" (see ReportDetailHRVActivity). The share
 * tip shows once per record when the relaxation-and-attention page's share condition holds: both
 * averages above its min_r&a_value with more valid samples than its min_data_valid_ratio; a tap
 * on it shares (showReportMenu).
 */
class ReportDetailRelaxationAndAttentionActivity : BaseThemedActivity() {
    /**
     * The value -1 means no record; onCreate replaces it through reportRecordId, which gives the
     * latest record when the screen comes from a meditation.
     */
    @JvmField
    var recordId = -1L
    var fileName: String? = null
    var isFromMeditation = false
    var report: MeditationReport? = null
    var popupWindow: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail_relaxation_and_attention)
        configureStatusBar()
        fileName = intent.getStringExtra("fileName")
        // This must be read before reportRecordId runs on the next line.
        isFromMeditation = intent.getBooleanExtra("isFromMeditation", false)
        recordId = reportRecordId(this, intent.getLongExtra("recordId", -1L), isFromMeditation)
        // Listener 0 goes to the back button and listener 1 to the share icon.
        setUpReportTitleBar(R.string.sdk_relaxation_and_attention, ReportAttentionClickListener(0, this), ReportAttentionClickListener(1, this))
        // The tip animation has its own listener here, unlike the share icon's.
        findViewById<View>(R.id.lottie_view).setOnClickListener(ReportMenuClickListener(this))
        findViewById<ReportAboutView>(R.id.about_attention).setLearnMoreUrl(SettingManager.getInstance().attentionRelaxationReportInfo)

        report = loadMeditationReport(this, recordId, fileName)
        val chart = findViewById<ReportAffectiveLineChartCard>(R.id.chart_relaxation_and_attention)
        chart.setAverageLineColor(resolveColor(R.color.common_line_hard_color_light, R.color.common_line_hard_color_dark))
        chart.setMMarkViewTitle1(getString(R.string.sdk_attention))
        chart.setMMarkViewTitle2(getString(R.string.sdk_relaxation))
        // The averages are set only when a report exists, and toInt truncates them (61.9 gives
        // 61).
        report?.let {
            chart.setAttentionAverage(it.attentionAvg.toInt())
            chart.setRelaxationAverage(it.relaxationAvg.toInt())
        }
        // Both lists may be null when no report was loaded.
        chart.setData(report?.attentionRec, report?.relaxationRec)
        // Each pair is a bar chart id and the selector for its value, so both charts get the same
        // styling and each gets its own last-seven list.
        listOf(R.id.average_attention_chart to { r: MeditationReport -> r.attentionAvg },
            R.id.average_relaxation_chart to { r: MeditationReport -> r.relaxationAvg }).forEach { (id, value) ->
            val average = findViewById<AverageBarChart>(id)
            average.setTipTextColor(resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
            average.setTipBg(resolveColor(R.color.common_bg_z2_color_light, R.color.common_bg_z2_color_dark))
            average.setAverageInt(true)
            average.setUrl(SettingManager.getInstance().last7Times)
            // The selector picks attentionAvg or relaxationAvg from each report, and the values
            // are rounded to one decimal, oldest first.
            average.setValues(lastSevenValues(this, recordId, report, value))
        }

        val condition = shareConditions()?.ra_page_share_conditions
        // Copying to a local lets the condition smart-cast it. Example: with min_r_a_value 50,
        // attention 60 and relaxation 55 both pass; then an attentionRec with 90% of values above
        // 0 against a ratio of 0.6 shows the tip.
        val loaded = report
        if (loaded != null && condition != null && loaded.attentionAvg > condition.min_r_a_value &&
            loaded.relaxationAvg > condition.min_r_a_value && validRatio(loaded.attentionRec) > condition.min_data_valid_ratio) {
            // The key looks like "123_ra". This returns null when that key's flag is already set,
            // leaving popupWindow null.
            popupWindow = showShareTip("${recordId}_ra", ReportPopupRunnable(this), PopupDismissTask(this), ReportAnimationListener2(this))
        }
    }

    /** The tip's tap: shares the report. */
    fun showReportMenu() {
        // This goes through shareReport, which dismisses the popup but does not reset the share
        // icon.
        shareReport()
    }

    /** Ends the tip: its popup goes and the share icon comes back. */
    fun dismissMenuAnimation() {
        // This is null-safe when no tip was shown, and it is then only the icon reset that has an
        // effect.
        popupWindow?.dismiss()
        resetShareTipIcon()
    }

    /** Shares a screenshot of the report. */
    fun shareReport() {
        // The popup is dismissed before the screenshot. The icon is not reset here;
        // dismissMenuAnimation does that.
        popupWindow?.dismiss()
        shareReportScreenshot(recordId)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the analytics screen is set again each time the report
        // returns to the front.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "注意力和放松度报表界面", null)
    }
}
