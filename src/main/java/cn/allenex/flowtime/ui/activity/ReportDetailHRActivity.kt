/*
 * Shows a heart-rate and breath-coherence report for one meditation session, along with two trend
 * charts. onCreate reads a record id, a file name and a from-meditation flag from the intent, then
 * loads the session's MeditationReport through UserLessonRecordDao. The report's heart-rate
 * samples, average and coherence duration feed chart_hr. When the id is valid, further records
 * from the DAO fill average_chart and average_coh_time. Every colour is picked from a light/dark
 * pair through resolveColor.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserLessonRecordDao
import com.google.firebase.analytics.FirebaseAnalytics
import app.util.AppUtils
import app.ui.callbacks.BaseThemedActivity
import app.meditation.upload.MeditationReport
import app.config.SettingManager as SettingStore
import kotlinx.android.synthetic.main.activity_report_detail_hr.*
import unnamed.ReportShareClickListener
import kotlin.math.roundToInt

class ReportDetailHRActivity : BaseThemedActivity(){
    private var recordDao: UserLessonRecordDao? = null
    private var lessonRecord: MeditationReport? = null
    private var fileName: String? =null
    @JvmField
    var recordId=-1L
    private var isFromMeditation=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail_hr)
        configureStatusBar()

        recordId=intent.getLongExtra("recordId",-1L)
        fileName=intent.getStringExtra("fileName")
        isFromMeditation=intent.getBooleanExtra("isFromMeditation",false)
        if(isFromMeditation){
            // When the flag is set, the newest record id from the DAO replaces any id passed in
            // the intent.
            recordId=UserLessonRecordDao(this).getLatestRecordId()
        }
        window.statusBarColor =
            resolveColor(R.color.common_bg_z1_color_light, R.color.common_bg_z1_color_dark)
        rl_title_bg.setBackgroundColor(
            resolveColor(
                R.color.common_bg_z1_color_light,
                R.color.common_bg_z1_color_dark
            )
        )

        // The same listener type is used for the back and share icons, told apart only by the
        // integer argument (0 or 1).
        iv_back.setOnClickListener(ReportShareClickListener(0,this))
        tv_title.text = "Breath Coherence"
        iv_menu_icon.visibility = View.VISIBLE
        iv_menu_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_drawable_share))
        iv_menu_icon.setOnClickListener(ReportShareClickListener(1,this))

        // With an id of 0 or -1, lessonRecord stays null, so the main chart gets null data and a
        // zero coherence time.
        if (recordId != 0L && recordId != -1L) {
            recordDao = UserLessonRecordDao(this)
            val entity = recordDao?.getRecordByRecordId(SettingStore.getInstance().userId,recordId)
            if (entity != null) {
                lessonRecord = recordDao?.getRecordLesson(entity)
                if (lessonRecord==null){
                    // Fallback used only when the record entity exists but no lesson resolves from
                    // it; fileName comes from the intent and may be null.
                    lessonRecord = recordDao?.getLessonByStartTime(fileName)
                }
            }
        }
        val hrRecs = lessonRecord?.hrRec
        if (lessonRecord!=null){
            // toInt truncates rather than rounds, so an average of 72.8 is shown as "72".
            chart_hr.setAverage(lessonRecord?.hrAvg!!.toInt().toString())
        }

        chart_hr.setAverageLineColor(
            resolveColor(
                R.color.common_line_hard_color_light,
                R.color.common_line_hard_color_dark
            )
        )
        chart_hr.setNightModel(true)
        chart_hr.setShowDetail(true)
        // A missing coherence duration shows as zero; fractional durations are truncated to whole
        // units before formatting.
        chart_hr.setCohTime(AppUtils.formatDuration(this, lessonRecord?.coherenceDuration?.toInt() ?: 0))
        chart_hr.setData(hrRecs, lessonRecord?.coherenceFlag, true)


        if (recordId != 0L && recordId != -1L) {
            average_coh_time.setIsValueFloat(true)
            average_chart.setTipTextColor(
                resolveColor(
                    R.color.common_text_lv1_base_color_light,
                    R.color.common_text_lv1_base_color_dark
                )
            )
            average_chart.setTipBg(
                resolveColor(
                    R.color.common_bg_z2_color_light,
                    R.color.common_bg_z2_color_dark
                )
            )
            average_coh_time.setTipTextColor(
                resolveColor(
                    R.color.common_text_lv1_base_color_light,
                    R.color.common_text_lv1_base_color_dark
                )
            )
            average_coh_time.setTipBg(
                resolveColor(
                    R.color.common_bg_z2_color_light,
                    R.color.common_bg_z2_color_dark
                )
            )
            average_chart.setAverageInt(true)
            // Values are rounded to one decimal place
            if (recordId == -2L && lessonRecord != null) {
                // Rounds to one decimal, for example 72.46 becomes 724.6, then 725, then 72.5.
                average_chart.setValues(listOf(lessonRecord!!.hrAvg!!.times(10).roundToInt().toFloat().div(10).toFloat()))
                average_coh_time.setValues(listOf(lessonRecord!!.coherenceDuration!!.times(10).roundToInt().toFloat().div(10)!!.toFloat()))
            } else if (lessonRecord != null) {
                var targetList = recordDao?.getNextRecords(SettingStore.getInstance().userId,recordId, 7)
                // A record whose lesson or average is missing contributes 0 rather than being
                // dropped, so this list always has one entry per record.
                val avgList = targetList?.map { item ->
                    (recordDao?.getRecordLesson(item)?.hrAvg ?: 0F).times(10).roundToInt()
                        .toFloat().div(10).toFloat()
                }
                if (avgList != null) {
                    // The chart receives the values in the reverse of the DAO's order.
                    average_chart.setValues(avgList.reversed())
                }
                var cohTimeList= mutableListOf<Float>()

                if (targetList != null) {
                    for (index in targetList.indices) {
                        val data = recordDao?.getBioData(targetList[index])
                        // Coherence time is only taken from data version 2
                        if(data != null && data?.mDataVersion==2L){
                            // Records without bio data or with another data version are skipped,
                            // so this list can be shorter than avgList and is not aligned with it;
                            // these values are not rounded.
                            recordDao?.getRecordLesson(targetList[index])?.coherenceDuration?.let { cohTimeList?.add(it) }
                        }
                    }
                }
                // asReversed gives a reversed view of the list rather than a copy, matching the
                // order used for the averages.
                average_coh_time.setValues(cohTimeList.asReversed())

            }
        }

        about_hr.setLearnMoreUrl(SettingStore.getInstance().breathCoherenceGraph)
        average_coh_time.setUrl(SettingStore.getInstance().getLast7Times())
        average_chart.setUrl(SettingStore.getInstance().getLast7Times())
    }

    override fun onResume() {
        super.onResume()
        // The screen name is reported to analytics on every resume, not only on first creation.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "心率报表界面", null)
    }
}
