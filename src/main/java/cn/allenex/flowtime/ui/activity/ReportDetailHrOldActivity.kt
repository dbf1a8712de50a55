/*
 * Shows a heart-rate report for one meditation record. onCreate reads a record id, a file name and
 * a from-meditation flag from the intent, loads the lesson through UserLessonRecordDao, then fills
 * the per-session heart-rate chart and a chart of recent session averages. The DAO field is set
 * only when the id is neither 0 nor -1, and the averages chart is filled only in that case.
 * onResume reports the screen to Firebase Analytics.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.text.Html
import androidx.core.content.ContextCompat

import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserLessonRecordDao

import com.google.firebase.analytics.FirebaseAnalytics

import app.util.AppUtils

import app.ui.callbacks.BaseThemedActivity
import app.meditation.upload.MeditationReport
import app.config.SettingManager

import kotlinx.android.synthetic.main.activity_report_detail_hr_old.*
import kotlin.math.roundToInt
import unnamed.OldHrShareListener

class ReportDetailHrOldActivity : BaseThemedActivity() {
    private var lessonEntity: MeditationReport? = null
    private var recordDao: UserLessonRecordDao ? = null
    @JvmField
    var recordId:Long = -1
    private var fileName: String? = null
    private var fromMeditation:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail_hr_old)
        configureStatusBar()
        recordId=intent.getLongExtra("recordId",-1)
        fileName = intent.getStringExtra("fileName")
        fromMeditation=intent.getBooleanExtra("isFromMeditation",false)
        if(fromMeditation){
            // After a meditation, the latest stored record id replaces whatever "recordId" the
            // intent carried.
            recordId= UserLessonRecordDao(this).getLatestRecordId()
        }
        window.statusBarColor =
            resolveColor(
                R.color.common_bg_z1_color_light,
                R.color.common_bg_z1_color_dark
            )
        rl_title_bg.setBackgroundColor(
            resolveColor(
                R.color.common_bg_z1_color_light,
                R.color.common_bg_z1_color_dark
            )
        )
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.heart_rate)
        iv_menu_icon.visibility = android.view.View.VISIBLE
        iv_menu_icon.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.vector_drawable_share)
        )
        iv_menu_icon.setOnClickListener {

            OldHrShareListener(1, this).onClick(it)
        }
        // 0 and -1 mean no record, so lessonEntity stays null and the heart-rate chart later
        // receives null data.
        if(recordId != 0L && recordId!=-1L){
            recordDao = UserLessonRecordDao(this)
            val recordEntity =
                recordDao?.getRecordByRecordId(SettingManager.getInstance().getUserId(), recordId)
            if (recordEntity != null) {
                lessonEntity = recordDao?.getRecordLesson(recordEntity)
                if (lessonEntity == null) {
                    // When the record has no linked lesson, the lesson is looked up by start time
                    // using the file name from the intent.
                    lessonEntity = recordDao?.getLessonByStartTime(fileName)
                }
            }
        }
        average_chart.setUrl(SettingManager.getInstance().last7Times)
        about_hr.setLearnMoreUrl(SettingManager.getInstance().hrReportInfo)
        val hrRec = lessonEntity?.hrRec
        if(lessonEntity?.hrAvg!=null){
            // toInt truncates, so an average of 72.9 is shown as "72".
            chart_hr.average = (lessonEntity!!.hrAvg!!.toInt()).toString()
        }
        AppUtils.hasMeditationRecord(this, recordId)
        chart_hr.setAverageLineColor(resolveColor(R.color.common_line_hard_color_light, R.color.common_line_hard_color_dark))
        chart_hr.setData(hrRec)
        if(recordId != 0L && recordId!=-1L){
            average_chart.setTipTextColor(resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
            average_chart.setTipBg(resolveColor(R.color.common_bg_z2_color_light,R.color.common_bg_z2_color_dark))
            // An id of -2 passes the check above and shows only this lesson's average, rounded to
            // one decimal: 72.46 times 10 is 724.6, which rounds to 725, giving 72.5.
            if(recordId ==-2L && lessonEntity!=null){
                average_chart.setValues(listOf((lessonEntity!!.hrAvg!!*10).roundToInt()/10.0f))
            }else{
                if(lessonEntity!=null){
                    // Asks for up to 7 records after recordId; a record with no lesson or no
                    // average contributes 0 to the list.
                    val nextRecords =
                        recordDao?.getNextRecords(SettingManager.getInstance().getUserId(), recordId, 7)
                    val nextRecordAvgHrList = nextRecords?.map {
                        recordDao?.getRecordLesson(it)?.hrAvg?:0f
                    }?.map{(it*10).roundToInt()/10.0f }
                    if(nextRecordAvgHrList!=null) {
                        // The averages are passed to the chart in the reverse of the order the DAO
                        // returned them.
                        average_chart.setValues(
                            nextRecordAvgHrList.reversed()
                        )
                    }
                }
            }
        }

    }
    override  fun onResume(){
        super.onResume()
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.setCurrentScreen(this,"心率报表界面",null)
    }
}
