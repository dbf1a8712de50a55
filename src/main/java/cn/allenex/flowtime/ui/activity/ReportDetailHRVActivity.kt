// The heart-rate-variability report of one session: the HRV curve with its average, the averages of the last seven sessions, and share.
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.config.SettingManager
import app.meditation.upload.MeditationReport
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.HrvPopupRunnable
import app.ui.callbacks.HrvReportClickListener
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.view.ReportAboutView
import cn.allenex.uicomponentsdk.report.ReportLineChartCard
import cn.allenex.uicomponentsdk.widget.AverageBarChart
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.ReportDetailClickListener

/**
 * Extras "recordId", "fileName" (the report file's start-time name, used when the record has no
 * report of its own) and "isFromMeditation" (then the latest record is shown). The share tip shows
 * once per record when the session's heart rate meets the report page's share condition.
 */
class ReportDetailHRVActivity : BaseThemedActivity() {
    @JvmField
    var recordId = -1L
    var fileName: String? = null
    var isFromMeditation = false
    var report: MeditationReport? = null
    /**
     * Holds the window returned by showShareTip, so that dismissPopup can close it.
     */
    var popupWindow: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail_hrv)
        configureStatusBar()
        fileName = intent.getStringExtra("fileName")
        isFromMeditation = intent.getBooleanExtra("isFromMeditation", false)
        recordId = reportRecordId(this, intent.getLongExtra("recordId", -1L), isFromMeditation)
        setUpReportTitleBar(R.string.sdk_hrv, ReportDetailClickListener(0, this), ReportDetailClickListener(1, this))
        findViewById<LottieAnimationView>(R.id.lottie_view).setOnClickListener(HrvReportClickListener(this))
        findViewById<ReportAboutView>(R.id.about_hrv).setLearnMoreUrl(SettingManager.getInstance().hrvReportInfo)
        findViewById<AverageBarChart>(R.id.average_chart).setUrl(SettingManager.getInstance().last7Times)
        // Must come before the share check, which reads report.
        loadReport()
        // A missing config or min_hr means no tip is shown.
        val minHr = shareConditions()?.report_page_share_conditions?.min_hr
        val loaded = report
        // The average must be strictly greater than the threshold: with min_hr = 60, an hrAvg of
        // exactly 60 shows no tip.
        if (loaded != null && minHr != null && loaded.hrAvg > minHr) {
            // Record 12 gives the key "12_hrv", so each record has its own tip key. When the
            // runnable runs, it closes the tip and puts the share icon back.
            popupWindow = showShareTip("${recordId}_hrv", HrvPopupRunnable(this), Runnable {
                dismissPopup()
                resetShareTipIcon()
            }, object : android.animation.AnimatorListenerAdapter() {
                // When the tip's animation ends, the share icon is restored as well.
                override fun onAnimationEnd(animation: android.animation.Animator) = resetShareTipIcon()
            })
        }
    }

    /** Reads the record's report and draws it (the share icon comes back in place of the tip). */
    fun loadReport() {
        report = loadMeditationReport(this, recordId, fileName)
        val chart = findViewById<ReportLineChartCard>(R.id.chart_hrv)
        // resolveColor picks between the light and dark color of each pair.
        chart.setAverageLineColor(resolveColor(R.color.common_line_hard_color_light, R.color.common_line_hard_color_dark))
        chart.setMMarkViewTitle(getString(R.string.sdk_hrv_simple))
        chart.setLineColor(ContextCompat.getColor(this, R.color.hrv_line))
        // The English locale always gives a dot as the decimal mark, so 42.56 becomes "42.6" on
        // any device. Without a report the average is null.
        chart.average = report?.let { String.format(java.util.Locale.ENGLISH, "%.1f", it.hrvAvg) }
        chart.setData(report?.hrvRec)
        val average = findViewById<AverageBarChart>(R.id.average_chart)
        average.setTipTextColor(resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
        average.setTipBg(resolveColor(R.color.common_bg_z2_color_light, R.color.common_bg_z2_color_dark))
        average.setIsValueFloat(true)
        // The bar chart gets the HRV averages chosen by lastSevenValues for this record, using the
        // loaded report.
        average.setValues(lastSevenValues(this, recordId, report) { it.hrvAvg })
        // Called at the end of loading, so the share icon shows in place of any tip.
        resetShareTipIcon()
    }

    fun dismissPopup() {
        // Does nothing when no tip was shown.
        popupWindow?.dismiss()
    }

    /** The share button: logs the event and shares a screenshot of the report. */
    fun onActionClick() {
        // The event id and label are fixed strings.
        AppUtils.logSelectContentEvent(this, "2301", "HRV报表界面 分享")
        // Any open tip is closed before the screenshot is shared.
        dismissPopup()
        shareReportScreenshot(recordId)
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "HRV报表界面", null)
    }
}
