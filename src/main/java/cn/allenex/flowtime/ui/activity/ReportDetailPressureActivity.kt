// The pressure report of one session: the pressure curve with its average, the averages of the last seven sessions, and share.
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.config.SettingManager
import app.meditation.upload.MeditationReport
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.DismissPopupRunnable
import app.ui.callbacks.ReportAnimationListener
import app.ui.callbacks.ShowPopupRunnable
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.view.ReportAboutView
import cn.allenex.uicomponentsdk.report.ReportLineChartCard
import cn.allenex.uicomponentsdk.report.ReportPressureView
import cn.allenex.uicomponentsdk.widget.AverageBarChart
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.PressureReportClickListener

/**
 * Extras "recordId", "fileName" and "isFromMeditation" (see ReportDetailHRVActivity). The share
 * tip shows once per record when the pressure page's share condition holds: an average under its
 * max_pressure_value with more valid samples than its min_data_valid_ratio.
 */
class ReportDetailPressureActivity : BaseThemedActivity() {
    /**
     * The value -1 means no record; onCreate replaces it with the result of reportRecordId, which
     * is the latest record id when the screen comes from a meditation.
     */
    @JvmField
    var recordId = -1L
    var fileName: String? = null
    var isFromMeditation = false
    var report: MeditationReport? = null
    var popupWindow: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail_pressure)
        configureStatusBar()
        fileName = intent.getStringExtra("fileName")
        // This must be read before the next line, because reportRecordId ignores the passed id
        // when isFromMeditation is true.
        isFromMeditation = intent.getBooleanExtra("isFromMeditation", false)
        recordId = reportRecordId(this, intent.getLongExtra("recordId", -1L), isFromMeditation)
        // Listener 0 goes to the back button and listener 1 to the share icon.
        setUpReportTitleBar(R.string.sdk_pressure, PressureReportClickListener(0, this), PressureReportClickListener(1, this))
        // The tip animation gets the same listener as the share icon, so tapping the tip acts like
        // tapping share.
        findViewById<View>(R.id.lottie_view).setOnClickListener(PressureReportClickListener(1, this))
        findViewById<ReportPressureView>(R.id.pressure_title).url = SettingManager.getInstance().pressureReportInfo
        findViewById<ReportAboutView>(R.id.about_pressure).setLearnMoreUrl(SettingManager.getInstance().pressureReportInfo)

        // When this is null, the chart below gets a null average and null data, and the bar chart
        // gets an empty list.
        report = loadMeditationReport(this, recordId, fileName)
        val chart = findViewById<ReportLineChartCard>(R.id.chart_pressure)
        chart.setAverageLineColor(resolveColor(R.color.common_line_hard_color_light, R.color.common_line_hard_color_dark))
        chart.setMMarkViewTitle(getString(R.string.sdk_pressure))
        chart.setLineColor(ContextCompat.getColor(this, R.color.pressure_line))
        // toInt truncates toward zero, so an average of 42.7 is shown as "42".
        chart.average = report?.pressureAvg?.toInt()?.toString()
        chart.setData(report?.pressureRec)
        val average = findViewById<AverageBarChart>(R.id.average_chart)
        average.setTipTextColor(resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
        average.setTipBg(resolveColor(R.color.common_bg_z2_color_light, R.color.common_bg_z2_color_dark))
        average.setAverageInt(true)
        average.setUrl(SettingManager.getInstance().last7Times)
        // The selector picks pressureAvg from each report, and each value is rounded to one
        // decimal.
        average.setValues(lastSevenValues(this, recordId, report) { it.pressureAvg })

        val condition = shareConditions()?.pressure_page_share_conditions
        // Copying the property into a local val lets the condition below smart-cast it to
        // non-null. Example: with an average of 30 against a max_pressure_value of 60, and 80 of
        // 100 samples above 0 (ratio 0.8) against a min_data_valid_ratio of 0.5, the tip shows.
        val loaded = report
        if (loaded != null && condition != null && loaded.pressureAvg < condition.max_pressure_value &&
            validRatio(loaded.pressureRec) > condition.min_data_valid_ratio) {
            // The key looks like "123_pressure". When the tip was already shown for it,
            // showShareTip returns null and popupWindow stays null.
            popupWindow = showShareTip("${recordId}_pressure", ShowPopupRunnable(this), DismissPopupRunnable(this), ReportAnimationListener(this))
        }
    }

    /** Shares a screenshot of the report (the tip, if showing, goes away). */
    fun shareReport() {
        // The tip's popup goes away first, and the icon comes back in place of the animation
        // before the screenshot is taken.
        popupWindow?.dismiss()
        resetShareTipIcon()
        shareReportScreenshot(recordId)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the analytics screen is set again each time the report
        // comes back to the front.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "压力报表界面", null)
    }
}
