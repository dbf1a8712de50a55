/*
 * Shows the brainwave spectrum report for one stored lesson record. onCreate reads the record id,
 * file name and meditation flag from the launching intent, themes the title bar, and wires the
 * back and share buttons. It then loads the report through UserLessonRecordDao. If the report is
 * found and its curves are not all zero, it passes the five band curves to the spectrum chart.
 * onResume reports the screen to Firebase Analytics each time the activity comes back to the
 * foreground.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.ui.view.ReportAboutView
import cn.allenex.uicomponentsdk.report.ReportBrainwaveSpectrumView

import com.google.firebase.analytics.FirebaseAnalytics

import app.meditation.upload.MeditationReport
import app.config.SettingManager
import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.util.AppUtils
import unnamed.OldBrainwaveShareListener

class ReportDetailBrainwaveOldActivity : BaseThemedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail_brainwave_old)
        configureStatusBar()
        // -1 marks a missing extra. A launch from meditation ignores the extra and uses the latest
        // stored record id instead.
        recordId = intent.getLongExtra("recordId", -1)
        recordFileName = intent.getStringExtra("fileName")
        fromMeditation = intent.getBooleanExtra("isFromMeditation", false)
        if (fromMeditation) {
            recordId = UserLessonRecordDao(this).getLatestRecordId()
        }
        // The same light or dark background colour is applied to both the status bar and the title
        // bar, so they match.
        window.statusBarColor =
            resolveColor(
                R.color.common_bg_z1_color_light,
                R.color.common_bg_z1_color_dark
            )
        findViewById<RelativeLayout>(ResourceIds.rl_title_bg)
            .setBackgroundColor(
                resolveColor(
                    R.color.common_bg_z1_color_light,
                    R.color.common_bg_z1_color_dark
                )
            )
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ResourceIds.tv_title).text = getString(R.string.brainwave_spectrum)
        findViewById<ImageView>(ResourceIds.iv_menu_icon).visibility = View.VISIBLE
        findViewById<ImageView>(ResourceIds.iv_menu_icon).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.vector_drawable_share
            )
        )
        findViewById<ImageView>(ResourceIds.iv_menu_icon).setOnClickListener {
            // A new listener is built on each tap. The share mode 1 and this activity are passed
            // straight to it.
            OldBrainwaveShareListener(1, this).onClick(it)
        }

        findViewById<ReportAboutView>(ResourceIds.about_brainwave).setLearnMoreUrl(
            SettingManager.getInstance().brainwaveSpectrumReportInfo
        )
        // Both 0 and -1 count as no record. In that case the DAO is not queried, brainwaveData
        // stays null and the chart is left empty.
        if (recordId != 0L && recordId != -1L) {
            val userLessonRecordDao = UserLessonRecordDao(this)
            userLessonRecordDao.getRecordByRecordId(
                SettingManager.getInstance().getUserId(),
                recordId
            )
                ?.let {
                    brainwaveData = userLessonRecordDao.getRecordLesson(it)
                    // If no lesson is linked to the record, a second lookup uses the file name
                    // extra as a start time. That extra may be null.
                    if (brainwaveData == null) {
                        brainwaveData =
                            userLessonRecordDao.getLessonByStartTime(recordFileName)
                    }
                }
        }
        brainwaveData?.apply {
            val alphaAverage = alphaCurve
            val betaAverage = betaCurve
            val deltaAverage = deltaCurve
            val thetaAverage = thetaCurve
            val gammaAverage = gammaCurve
            // Only alpha, beta and delta are checked. If all three sum to 0.0, onCreate returns
            // before the chart is filled, even when theta or gamma hold values.
            if (alphaAverage.sum() == 0.0 && betaAverage.sum() == 0.0 && deltaAverage.sum() == 0.0) {
                return
            }
            // The chart receives the bands from gamma down to delta, so this insertion order must
            // match what the chart expects.
            val list = ArrayList<ArrayList<Double>>()
            list.add(gammaAverage as ArrayList<Double>)
            list.add(betaAverage as ArrayList<Double>)
            list.add(alphaAverage as ArrayList<Double>)
            list.add(thetaAverage as ArrayList<Double>)
            list.add(deltaAverage as ArrayList<Double>)
            AppUtils.hasMeditationRecord(this@ReportDetailBrainwaveOldActivity, recordId)
            findViewById<ReportBrainwaveSpectrumView>(
                ResourceIds.chart_brainwave).setData(
                list,
            )
        }
    }

    private  var brainwaveData: MeditationReport? = null
    /**
     * This makes recordId a plain public field to Java callers, with no getter or setter.
     */
    @JvmField
    var recordId: Long = -1
    private  var fromMeditation = false
    private  var recordFileName: String? = null

    override fun onResume() {
        super.onResume()
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // A null class override makes Firebase record the activity's own class name for this
        // screen.
        val bundle = null
        mFirebaseAnalytics.setCurrentScreen(this, "脑波频谱报表界面", bundle)
    }
}
