// The brainwave spectrum report of one session (report files of version 2): the five band curves with their legend, and share.
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View
import app.config.SettingManager
import app.meditation.upload.MeditationReport
import app.ui.callbacks.BaseThemedActivity
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.view.ReportAboutView
import cn.allenex.uicomponentsdk.report.ReportOptionalBrainwaveSpectrumView
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.BrainwaveSpectrumClickListener

/**
 * Extras "recordId", "fileName" and "isFromMeditation" (see ReportDetailHRVActivity). The curves
 * come in the order gamma, beta, alpha, theta, delta; the legend states are those the journal keeps
 * (SettingManager.brainChartLegendShowList, "1"/"0" by commas).
 */
class ReportDetailBrainwaveSpectrumActivity : BaseThemedActivity() {
    @JvmField
    var recordId = -1L
    var fileName: String? = null
    var isFromMeditation = false
    var report: MeditationReport? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail_brainwave_spectrum)
        configureStatusBar()
        fileName = intent.getStringExtra("fileName")
        isFromMeditation = intent.getBooleanExtra("isFromMeditation", false)
        // The id from the extra, default -1, passes through reportRecordId together with
        // isFromMeditation before it is used.
        recordId = reportRecordId(this, intent.getLongExtra("recordId", -1L), isFromMeditation)
        setUpReportTitleBar(R.string.brainwave_spectrum, BrainwaveSpectrumClickListener(0, this), BrainwaveSpectrumClickListener(1, this))
        findViewById<ReportAboutView>(R.id.about_brainwave).setLearnMoreUrl(SettingManager.getInstance().brainwaveSpectrumReportInfo)

        report = loadMeditationReport(this, recordId, fileName)
        val chart = findViewById<ReportOptionalBrainwaveSpectrumView>(R.id.chart_brainwave)
        // The saved list is read by position: "1,0,1,1,1" gives true, false, true, true, true. Any
        // token other than "1" hides its curve, and a null setting leaves the chart's own defaults
        // in place.
        SettingManager.getInstance().brainChartLegendShowList?.let { saved ->
            chart.setLegendShowList(saved.split(",").map { it == "1" }.toMutableList())
        }
        // If no report loads, the chart gets no data.
        report?.let {
            // Each curve is copied into a new ArrayList in the fixed order gamma, beta, alpha,
            // theta, delta, which matches the legend's positions.
            chart.setData(arrayListOf(ArrayList(it.gammaCurve), ArrayList(it.betaCurve), ArrayList(it.alphaCurve),
                ArrayList(it.thetaCurve), ArrayList(it.deltaCurve)))
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen name is sent exactly as written.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "脑波频谱报表界面", null)
    }
}
