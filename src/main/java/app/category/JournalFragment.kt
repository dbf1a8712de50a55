/*
 * Shows the report page for one meditation record, picked by recordId from the fragment arguments
 * or, when isFromMeditation is set, the user's newest record. onViewCreated reads the record's
 * report file, fills the biometric cards in one of two layouts chosen by the file's data version,
 * then decides whether to show the rate tip and whether to post a share event. bindRecordDetails
 * fills the header (start time, duration, lesson, teacher, like state, feeling, diary) and runs
 * again on resume and on EventBus message code 11. It writes duration, which the rate and share
 * checks parse, so it must run before them. The brainwave legend toggles are saved as a comma
 * string in SettingManager on pause and restored on resume.
 */
package app.category

import app.util.AppUtils

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.config.SettingManager
import app.player.Logger
import app.meditation.upload.FileProtocol
import app.meditation.upload.MeditationReport
import app.meditation.upload.Packable

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.MeditationDao
import cn.allenex.flowtime.database.MeditationTagsDao
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.database.TeacherDao
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.database.model.MeditationTagsModel
import cn.allenex.flowtime.mvp.model.FirebaseRemoteConfigRate
import cn.allenex.flowtime.mvp.model.FirebaseRemoteConfigShare
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.model.UserGoalPutEntity
import cn.allenex.flowtime.mvp.presenter.UserGoalPresenter
import cn.allenex.flowtime.ui.view.CommonTipCardView
import cn.allenex.flowtime.ui.view.GuideTipView
import cn.allenex.uicomponentsdk.R as SdkR
import cn.allenex.uicomponentsdk.report.ReportBrainwaveSpectrumPieView
import cn.allenex.uicomponentsdk.report.ReportHRCard
import cn.allenex.uicomponentsdk.report.ReportHRLineChartCard
import cn.allenex.uicomponentsdk.report.ReportHRVCard
import cn.allenex.uicomponentsdk.report.ReportOptionalBrainwaveSpectrumView
import cn.allenex.uicomponentsdk.report.ReportPressureCard
import cn.allenex.uicomponentsdk.report.ReportRelaxationAndAttentionCard
import cn.allenex.uicomponentsdk.widget.HalfCircleProgressBar

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.JournalRateAction
import unnamed.LessonLikeClickListener
import unnamed.MeditationTagClickListener
import unnamed.ReportNavClickListener as ReportCardClickListener

/**
 * Lifecycle order is onCreateView, onViewCreated, onResume. onViewCreated and onResume both call
 * readArguments, so recordId is worked out again on every resume. Every getView()!! and
 * requireView() call here assumes the view exists, so these methods only work between
 * onViewCreated and onDestroyView.
 */
class JournalFragment : Fragment() {

    /**
     * Goal row last loaded by bindRecordDetails; its favorites decide the like icon's tint.
     */
    var userGoal: UserGoalEntity? = null
    var userGoalDao: UserGoalDao? = null
    /**
     * Five band curves in the order gamma, beta, alpha, theta, delta, filled only for data version
     * 2 reports; otherwise it stays null and null is what onResume passes to the spectrum view.
     */
    var curveData: ArrayList<ArrayList<Double>>? = null
    /**
     * Report file read in onViewCreated; only its first list element is used, as reportData.
     */
    var reportFile: FileProtocol<out Packable>? = null
    @JvmField
    var tagId: Int = 0
    @JvmField
    var fileName: String? = null
    @JvmField
    var isFromMeditation = false
    var lessonRecordDao: UserLessonRecordDao? = null
    @JvmField
    var recordId: Long? = -1
    var reportData: MeditationReport? = null
    /**
     * Minutes as a string from AppUtils.millisToMinutes, set by bindRecordDetails and parsed with
     * Integer.parseInt by the rate and share checks.
     */
    var duration: String? = null
    /**
     * Created at the end of onViewCreated; saveGoal does nothing through the safe call until then.
     */
    var userGoalPresenter: UserGoalPresenter? = null
    var hasLoaded = false
    /**
     * Lesson ids the user marked as favorites, from the goal's list or parsed from its comma
     * string.
     */
    var favoriteLessons: List<Int>? = null
    /**
     * Built at construction from the application instance, so it works before the fragment is
     * attached.
     */
    var lessonDao = NewLessonDao(Application.getInstance())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onCreateView can run again for the same fragment instance when its view is rebuilt, but
        // unregister only happens in onDestroy. The isRegistered guard keeps a second register
        // call, which EventBus rejects for a subscriber that is already registered, from
        // happening.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflater.inflate(R.layout.fragment_journal, container, false)
    }

    override fun onDestroy() {
        userGoalPresenter?.disposeCompositeDisposable()
        // Pairs with the register call in onCreateView. After this the fragment gets no more
        // MessageEvents.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, so bindRecordDetails can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Code 11 rebinds the header, but only while a view exists, because bindRecordDetails
        // calls requireView.
        if (event.messageCode == 11 && view != null) {
            this.bindRecordDetails()
        }
        // Code 5 only moves recordId to the newest record when the page was opened from a
        // meditation. Nothing is redrawn until the next bind.
        if (event.messageCode == 5) {
            if (this.isFromMeditation) {
                this.recordId = this.latestRecordId()
            }
        }
    }

    /**
     * Saves the spectrum view's legend toggles so the next load keeps them. For example, [true,
     * false, true, true, false] becomes "1,0,1,1,0".
     */
    override fun onPause() {
        val legendIsCheckList = getView()!!.findViewById<ReportOptionalBrainwaveSpectrumView>(R.id.report_brainwave_new).legendIsCheckList
        val legends = mutableListOf<String>()
        legendIsCheckList.map {
            if (it) {
                legends.add("1")
            } else {
                legends.add("0")
            }
        }
        // Joins with commas and no trailing comma; an empty list gives "".
        var legendsString = ""
        for (i in 0 until legends.size) {
            if (i == legends.size - 1) {
                legendsString += legends[i]
            } else {
                legendsString += legends[i] + ","
            }
        }
        // Must happen before super.onPause while the view is still attached. loadLegendStates
        // reads this back.
        SettingManager.getInstance().brainChartLegendShowList = legendsString
        super.onPause()
    }

    /**
     * Re-reads arguments and rebinds the header, so changes made on other screens (feeling, diary,
     * like) show up when returning here.
     */
    override fun onResume() {
        super.onResume()
        this.readArguments()
        this.bindRecordDetails()
        // Legend states are applied before the data so the restored toggles take effect on the
        // redraw.
        getView()!!.findViewById<ReportOptionalBrainwaveSpectrumView>(R.id.report_brainwave_new).setLegendShowList(loadLegendStates())
        getView()!!.findViewById<ReportOptionalBrainwaveSpectrumView>(R.id.report_brainwave_new).setData(curveData)
        FirebaseAnalytics.getInstance(requireActivity()).setCurrentScreen(requireActivity(), "Journal界面", null)
    }

    /**
     * Order matters: readArguments sets recordId and lessonRecordDao, the report is loaded next,
     * then bindRecordDetails sets duration, and only after that do the rate and share checks parse
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userGoalDao = UserGoalDao(Application.getInstance())
        userGoalDao?.findByUser(SettingManager.getInstance().userId)
        this.readArguments()
        // Each report card gets its own index, from 0 to 7, in the order listed here.
        getView()!!.findViewById<CardView>(R.id.card_overview).setOnClickListener(ReportCardClickListener(0, this))
        getView()!!.findViewById<CardView>(R.id.card_brainwave_new).setOnClickListener(ReportCardClickListener(1, this))
        getView()!!.findViewById<CardView>(R.id.card_chart_hr).setOnClickListener(ReportCardClickListener(2, this))
        getView()!!.findViewById<CardView>(R.id.card_hrv).setOnClickListener(ReportCardClickListener(3, this))
        getView()!!.findViewById<CardView>(R.id.card_hr).setOnClickListener(ReportCardClickListener(4, this))
        getView()!!.findViewById<CardView>(R.id.card_relaxation).setOnClickListener(ReportCardClickListener(5, this))
        getView()!!.findViewById<CardView>(R.id.card_pressure).setOnClickListener(ReportCardClickListener(6, this))
        getView()!!.findViewById<CardView>(R.id.card_brainwave_old).setOnClickListener(ReportCardClickListener(7, this))
        // The first-impression tip shows until the setting records that it was closed.
        if (!SettingManager.getInstance().isFirstImpressionClose) {
            getView()!!.findViewById<CardView>(R.id.card_first_impression_tip).visibility = View.VISIBLE
            getView()!!.findViewById<CommonTipCardView>(R.id.common_card_first_impression).addCloseClickListener(EnableSettingAction)
            getView()!!.findViewById<CommonTipCardView>(R.id.common_card_first_impression).addButtonClickListener(OpenSurveyAction(this))
        } else {
            getView()!!.findViewById<CardView>(R.id.card_first_impression_tip).visibility = View.GONE
        }
        if (!SettingManager.getInstance().isTipLessonLike) {
            getView()!!.findViewById<GuideTipView>(R.id.tip_lesson_like).visibility = View.GONE
        }
        this.lessonRecordDao = UserLessonRecordDao(
            activity
        )
        // Looks up the record by the current user and recordId; if none is found, no report is
        // read and the report cards keep their layout defaults.
        val userLesson = lessonRecordDao!!.getRecordByRecordId(SettingManager.getInstance().userId, recordId!!)
        var fileProtocol: FileProtocol<out Packable>? = null
        if (userLesson != null) {
            // 跟新日志模块内容显示
            this.bindRecordDetails()
            val meditationDao = MeditationDao(
                activity
            )
            // A userBioDataRecord of 0 means the record has no meditation row, so no report file
            // is read.
            if (userLesson.userBioDataRecord != 0L) {
                val meditation = meditationDao.findById(userLesson.userBioDataRecord)
                if (meditation != null && meditation.startTime != null) {
                    // For the sample record (-2) the file named "sample" is read instead of the
                    // one keyed by the meditation's start time.
                    fileProtocol = if (recordId == -2L) {
                        AppUtils.readMeditationReport(requireActivity(), "sample")
                    } else {
                        AppUtils.readMeditationReport(requireActivity(), meditation.startTime)
                    }
                    Logger.getInstance().log("Report file protocol read", "fileProtocol:$fileProtocol")
                }
            }
        }
        this.reportFile = fileProtocol
        // Only the first element of the file's list is used, and only when the list is present and
        // not empty.
        if (reportFile != null && reportFile!!.mList != null && reportFile!!.mList!!.size > 0) {
            this.reportData = reportFile!!.mList!![0] as MeditationReport?
            if (reportData != null) {
                // Data version 2 shows the heart-rate line chart and the new spectrum view and
                // hides the pie and the single heart-rate card. Any other version does the
                // reverse.
                if (this.reportFile!!.mDataVersion == 2L) {
                    // The new-version tip shows only when the app's version name is exactly
                    // "2.0.0" and the "2.0.0_journal" flag (default true) is still set. Its close
                    // action is attached either way.
                    if (AppUtils.getVersionName(requireActivity()) == "2.0.0") {
                        if (SettingManager.getInstance().getFlag("2.0.0_journal", true)) {
                            getView()!!.findViewById<CardView>(R.id.card_new_version_tip).visibility = View.VISIBLE
                        } else {
                            getView()!!.findViewById<CardView>(R.id.card_new_version_tip).visibility = View.GONE
                        }
                    } else {
                        getView()!!.findViewById<CardView>(R.id.card_new_version_tip).visibility = View.GONE
                    }
                    getView()!!.findViewById<CommonTipCardView>(R.id.common_card_new_version).addCloseClickListener(ClearJournalFlagAction)
                    getView()!!.findViewById<CardView>(R.id.card_chart_hr).visibility = View.VISIBLE
                    getView()!!.findViewById<CardView>(R.id.card_brainwave_new).visibility = View.VISIBLE
                    getView()!!.findViewById<CardView>(R.id.card_brainwave_old).visibility = View.GONE
                    getView()!!.findViewById<CardView>(R.id.card_hr).visibility = View.GONE
                    // The curves are rebuilt here on each onViewCreated, in the same band order
                    // the spectrum view and the pie use.
                    this.curveData = arrayListOf()
                    this.curveData!!.add(this.reportData!!.gammaCurve as ArrayList<Double>)
                    this.curveData?.add(this.reportData!!.betaCurve as ArrayList<Double>)
                    this.curveData?.add(this.reportData!!.alphaCurve as ArrayList<Double>)
                    this.curveData?.add(this.reportData!!.thetaCurve as ArrayList<Double>)
                    this.curveData?.add(this.reportData!!.deltaCurve as ArrayList<Double>)
                    // Dragging is turned off on both charts on this page.
                    getView()!!.findViewById<ReportOptionalBrainwaveSpectrumView>(R.id.report_brainwave_new).isDrag = false
                    getView()!!.findViewById<ReportOptionalBrainwaveSpectrumView>(R.id.report_brainwave_new).setLegendShowList(loadLegendStates())
                    getView()!!.findViewById<ReportOptionalBrainwaveSpectrumView>(R.id.report_brainwave_new).setData(curveData)
                    getView()!!.findViewById<ReportHRLineChartCard>(R.id.chart_hr).isDrag = false
                    getView()!!.findViewById<ReportHRLineChartCard>(R.id.chart_hr).isLocked = false
                    getView()!!.findViewById<ReportHRLineChartCard>(R.id.chart_hr).setFullScreen(false)
                    // The coherence duration is cut to an Int before formatting, and a missing
                    // value shows as 0.
                    getView()!!.findViewById<ReportHRLineChartCard>(R.id.chart_hr)
                        .setCohTime(
                            AppUtils.formatDuration(
                                requireActivity(),
                                reportData?.coherenceDuration?.toInt() ?: 0
                            )
                        )
                    getView()!!.findViewById<ReportHRLineChartCard>(R.id.chart_hr).setData(reportData?.hrRec, reportData?.coherenceFlag, false)
                } else {
                    // Older data versions show each band's share as a pie.
                    getView()!!.findViewById<CardView>(R.id.card_chart_hr).visibility = View.GONE
                    getView()!!.findViewById<CardView>(R.id.card_brainwave_new).visibility = View.GONE
                    getView()!!.findViewById<CardView>(R.id.card_brainwave_old).visibility = View.VISIBLE
                    getView()!!.findViewById<CardView>(R.id.card_hr).visibility = View.VISIBLE
                    // The pie is only given data when the five band totals add up to a nonzero
                    // value. With all-zero curves it keeps whatever the layout started with.
                    val total = reportData!!.alphaCurve.sum().toFloat() +
                        reportData!!.betaCurve.sum().toFloat() +
                        reportData!!.deltaCurve.sum().toFloat() +
                        reportData!!.gammaCurve.sum().toFloat() +
                        reportData!!.thetaCurve.sum().toFloat()
                    if (total != 0.0f) {
                        getView()!!.findViewById<ReportBrainwaveSpectrumPieView>(R.id.report_brainwave_old).setData(
                            listOf(*
                                arrayOf(
                                    curveSum(
                                        reportData!!.gammaCurve
                                    ).toFloat(),
                                    curveSum(
                                        reportData!!.betaCurve
                                    ).toFloat(),
                                    curveSum(
                                        reportData!!.alphaCurve
                                    ).toFloat(),
                                    curveSum(
                                        reportData!!.thetaCurve
                                    ).toFloat(),
                                    curveSum(
                                        reportData!!.deltaCurve
                                    ).toFloat()
                                )
                            )
                        )
                    }
                }
                // These averages fill the summary cards for both data versions.
                val hrAvg = this.reportData!!.hrAvg
                val avHRV = this.reportData!!.hrvAvg
                val pressureAvg = this.reportData!!.pressureAvg
                val relaxationAvg = this.reportData!!.relaxationAvg
                val attentionAvg = this.reportData!!.attentionAvg
                getView()!!.findViewById<ReportHRCard>(R.id.report_hr).setValue(hrAvg.toInt())
                // English symbols keep the decimal separator as '.', so the formatted string can
                // be parsed back with toFloat in any locale. For example, 42.36 becomes "42.4" and
                // then 42.4f, and 0.5 becomes ".5", which still parses.
                val df = DecimalFormat(".0", DecimalFormatSymbols(Locale.ENGLISH))
                val hrvFormat = df.format(avHRV)
                getView()!!.findViewById<ReportHRVCard>(R.id.report_hrv).setIsShortCard(true)
                getView()!!.findViewById<ReportHRVCard>(R.id.report_hrv).setValue(hrvFormat.toFloat())
                getView()!!.findViewById<ReportPressureCard>(R.id.report_pressure).setValue(pressureAvg.toInt())
                val relaxationCard = getView()!!.findViewById<ReportRelaxationAndAttentionCard>(R.id.report_relaxation)
                // toInt truncates, so 69.9 shows as 69 and falls in the normal band.
                val relaxation = relaxationAvg.toInt()
                val attention = attentionAvg.toInt()
                relaxationCard.findViewById<TextView>(SdkR.id.tv_relaxation).text = relaxation.toString()
                relaxationCard.findViewById<HalfCircleProgressBar>(SdkR.id.bar_relaxation).setValue(relaxation)
                relaxationCard.findViewById<TextView>(SdkR.id.tv_attention).text = attention.toString()
                relaxationCard.findViewById<HalfCircleProgressBar>(SdkR.id.bar_attention).setValue(attention)
                // level text: 0-29 low, 30-69 normal, anything else high
                relaxationCard.findViewById<TextView>(SdkR.id.tv_relaxation_level).text = when (relaxation) {
                    in 0..29 -> relaxationCard.context.getString(SdkR.string.sdk_report_low)
                    in 30..69 -> relaxationCard.context.getString(SdkR.string.sdk_report_nor)
                    else -> relaxationCard.context.getString(SdkR.string.sdk_report_high)
                }
                // Attention uses the same three bands as relaxation.
                relaxationCard.findViewById<TextView>(SdkR.id.tv_attention_level).text = when (attention) {
                    in 0..29 -> relaxationCard.context.getString(SdkR.string.sdk_report_low)
                    in 30..69 -> relaxationCard.context.getString(SdkR.string.sdk_report_nor)
                    else -> relaxationCard.context.getString(SdkR.string.sdk_report_high)
                }
            }
        }
        // The sample tip appears only for the sample record.
        if (recordId == -2L) {
            getView()!!.findViewById<CardView>(R.id.card_sample_tip).visibility = View.VISIBLE
        } else {
            getView()!!.findViewById<CardView>(R.id.card_sample_tip).visibility = View.GONE
        }

        // The rate tip is only considered on the user's newest record, meaning the first entry
        // returned by getUserRecords.
        var isLatestRecord = false
        val latestRecords = lessonRecordDao?.getUserRecords(SettingManager.getInstance().userId)
        if (latestRecords != null && latestRecords.isNotEmpty()) {
            isLatestRecord = latestRecords[0].id == recordId
        }
        val shouldShowRate = if (isLatestRecord) {
            // The stored remote setting is used when present; otherwise this default applies,
            // which requires more than 8 minutes, a valid-data ratio above 0.8, and averages above
            // 75 and 60.
            val rateCondition = SettingManager.getInstance().getString(
                "rate_condition",
                "{\"min_meditation_time\":8,\"min_data_valid_ratio\":0.8,\"min_r&a_value_1\":75,\"min_r&a_value_2\":60}"
            )
            val rateConditionInfo = Gson().fromJson(rateCondition, FirebaseRemoteConfigRate::class.java)
            val userLesson1 = lessonRecordDao?.getRecordByRecordId(SettingManager.getInstance().userId, recordId!!)
            var meditation: MeditationEntity? = null
            if (userLesson1 != null) {
                meditation = MeditationDao(
                    activity
                ).findById(userLesson1.userBioDataRecord)
                if (meditation != null && reportData != null) {
                    // duration comes from bindRecordDetails. If it is null or not a number, this
                    // check is false instead of throwing.
                    val validDataCheck = try {
                        Integer.parseInt(duration) > rateConditionInfo.min_meditation_time
                    } catch (ignored: Exception) {
                        false
                    }
                    // Both comparisons are strict. With the defaults, attention 80 and relaxation
                    // 65 pass, but attention 75 does not.
                    val aValueCheck = reportData!!.attentionAvg > rateConditionInfo.min_r_a_value_1 &&
                        reportData!!.relaxationAvg > rateConditionInfo.min_r_a_value_2
                    // Counts attention samples above zero as valid data.
                    var count = 0
                    reportData!!.attentionRec.map {
                        if (it > 0) {
                            count++
                        }
                    }
                    // For example, 90 positive samples out of 100 give 0.9, which is above 0.8. An
                    // empty attentionRec gives 0.0/0, which is NaN, and the comparison is then
                    // false.
                    val vlidDataPercentCheck = count.toDouble() * 1.0 / reportData!!.attentionRec.size > rateConditionInfo.min_data_valid_ratio
                    aValueCheck && vlidDataPercentCheck && validDataCheck
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }

        // The rate tip also stays hidden once the appRate setting is true.
        if (shouldShowRate && !SettingManager.getInstance().appRate) {
            getView()!!.findViewById<CardView>(R.id.card_five_star_tip).visibility = View.VISIBLE
            getView()!!.findViewById<CommonTipCardView>(R.id.common_card_five_star).addButtonClickListener(JournalRateAction(0, this))
            getView()!!.findViewById<CommonTipCardView>(R.id.common_card_five_star).addCloseClickListener(JournalRateAction(1, this))
        } else {
            getView()!!.findViewById<CardView>(R.id.card_five_star_tip).visibility = View.GONE
        }
        // Every share threshold must pass, including a pressure average below the maximum. Any
        // exception, such as a missing page object or a duration that won't parse, leaves
        // shouldShare false.
        var shouldShare = false
        if (this.reportData != null) {
            val shareCondition = SettingManager.getInstance().shareCondition
            val rateConditionInfo = Gson().fromJson<FirebaseRemoteConfigShare>(shareCondition, FirebaseRemoteConfigShare::class.java)
            try {
                val page = rateConditionInfo.report_page_share_conditions
                shouldShare = reportData!!.hrAvg > page.min_hr && reportData!!.attentionAvg > page.min_r_a_value && reportData!!.relaxationAvg > page.min_r_a_value && reportData!!.pressureAvg < page.max_pressure_value && Integer.parseInt(
                    duration
                ) > page.min_meditation_time
            } catch (ignored: Exception) {
            }
        }
        // A share event is posted at most once per record while the "<recordId>_0" flag stays
        // unset. For example, record 42 checks the flag "42_0". The event carries code 10, the
        // record id as its message, and "report" as its data.
        if (shouldShare && !SettingManager.getInstance().getFlag(this.recordId.toString() + "_0")) {
            val event = MessageEvent()
            event.message = recordId.toString()
            event.messageCode = 10
            event.data = "report"
            EventBus.getDefault().post(event)
        }
        // Created after the presenter's disposables are set up, and attached as its view so goal
        // updates call back into this fragment.
        val coseCallback = GoalDataCallback(this)
        this.userGoalPresenter = UserGoalPresenter(
            Application.getInstance(),
        )
        this.userGoalPresenter?.initCompositeDisposable()
        this.userGoalPresenter?.view = coseCallback
    }

    /**
     * Inverse of onPause: "1" becomes true and anything else false. An empty or missing setting
     * gives a single false, because splitting "" yields one empty entry.
     */
    fun loadLegendStates(): MutableList<Boolean> {
        val states = mutableListOf<Boolean>()
        val savedStates = SettingManager.getInstance().brainChartLegendShowList ?: ""
        savedStates.split(",").map {
            if (it == "1") {
                states.add(true)
            } else {
                states.add(false)
            }
        }
        return states
    }

    /**
     * Takes the first entry of getUserRecords as the newest and falls back to -2, which routes to
     * the sample report.
     */
    fun latestRecordId(): Long {
        val latestRecords = lessonRecordDao?.getUserRecords(SettingManager.getInstance().userId)
        return if (latestRecords != null && latestRecords.isNotEmpty()) {
            latestRecords[0].id
        } else {
            -2L
        }
    }

    /**
     * Also rebuilds lessonRecordDao from the current activity, so later lookups use the attached
     * context.
     */
    fun readArguments() {
        this.lessonRecordDao = UserLessonRecordDao(activity)
        // Bundle.getLong returns 0 when the key is missing; the result is null only when there are
        // no arguments at all.
        recordId = arguments?.getLong("recordId")
        fileName = arguments?.getString("fileName")
        // With no arguments or no key, this stays false and recordId is used as passed.
        isFromMeditation = arguments?.getBoolean("isFromMeditation", false) ?: false
        if (isFromMeditation) {
            recordId = latestRecordId()
        }
        if (recordId == 0L || recordId == -1L) {
        }
    }

    /**
     * Called from onViewCreated, onResume and EventBus code 11. Each call re-resolves recordId and
     * rewrites every header view, so the result does not depend on earlier calls.
     */
    fun bindRecordDetails() {
        if (isFromMeditation) {
            recordId = latestRecordId()
        }
        // With no matching record, the method returns early and the header keeps whatever it
        // showed before, including the previous duration.
        val userLesson = lessonRecordDao?.getRecordByRecordId(SettingManager.getInstance().userId, recordId!!) ?: return
        // The stored start time has its "T" and "Z" separators stripped so it matches the
        // "yyyy-MM-dd HH:mm:ss" pattern used for parsing.
        var startTime = userLesson.startTime
        var startTimeStr = startTime?.replace("T", " ")?.replace("Z", "")
        // The local start time is used only when it exists and AppUtils.isVersionAtLeastThree
        // accepts the record's appVersion. Otherwise the stripped stored start time is formatted.
        if (userLesson.localStartTime != null) {
            if (AppUtils.isVersionAtLeastThree(userLesson.appVersion)) {
                startTimeStr = AppUtils.formatTimestamp(AppUtils.parseDateToMillis(userLesson.localStartTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm MMM dd, yyyy")
            } else {
                startTimeStr = AppUtils.formatTimestamp(AppUtils.parseDateToMillis(startTimeStr, "yyyy-MM-dd HH:mm:ss"), "HH:mm MMM dd, yyyy")
            }
        } else {
            startTimeStr = AppUtils.formatTimestamp(AppUtils.parseDateToMillis(startTimeStr, "yyyy-MM-dd HH:mm:ss"), "HH:mm MMM dd, yyyy")
        }
        requireView().findViewById<TextView>(R.id.tv_start_time).text = startTimeStr
        // Duration is end time minus start time in milliseconds, both parsed with the same
        // pattern, then turned into minutes.
        val md = AppUtils.parseDateToMillis(userLesson.endTime, "yyyy-MM-dd HH:mm:ss") - AppUtils.parseDateToMillis(userLesson.startTime, "yyyy-MM-dd HH:mm:ss")
        duration = AppUtils.millisToMinutes(md)
        requireView().findViewById<TextView>(R.id.tv_total_duration).text = duration + getString(R.string.min)

        lessonRecordDao?.getUserRecords(SettingManager.getInstance().userId)?.asReversed()
        // Cover image, name and teacher come from the lesson row that the record points to.
        val lesson = lessonDao.findById(userLesson.lesson)
        Glide.with(requireActivity()).load("https://static.media.example/${lesson.coverImage}").placeholder(R.color.colorDefaultBg).into(requireView().findViewById<ImageView>(R.id.iv_lesson_image))
        requireView().findViewById<TextView>(R.id.tv_lesson_name).text = lesson.name

        // Only the first id in the comma-separated teacherIds is shown. A blank list or an unknown
        // teacher shows "--".
        if (lesson.teacherIds != "") {
            val split = lesson.teacherIds.split(",")
            val teacherDao = TeacherDao(requireActivity())
            if (!split.isNullOrEmpty()) {
                val teacher = teacherDao.findById(Integer.parseInt(split[0]))
                requireView().findViewById<TextView>(R.id.tv_author).text = teacher?.name ?: "--"
            } else {
                requireView().findViewById<TextView>(R.id.tv_author).text = "--"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_author).text = "--"
        }
        // Types 1 and 2 hide the like control and the duration. Type 0 shows both, and any other
        // type leaves these views as they were.
        when (lesson.lessonType) {
            1 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_like).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_lesson_duration).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_point).visibility = View.INVISIBLE
            }
            2 -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_like).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_lesson_duration).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_point).visibility = View.INVISIBLE
            }
            // The lesson duration is stored in seconds and shown as whole minutes.
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_lesson_duration).text = "${AppUtils.secondsToMinutes(lesson.duration)}min"
                val lessonId = lesson.id
                requireView().findViewById<RelativeLayout>(R.id.rl_like).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_like).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.anim_like).visibility = View.GONE
                // The like tint is refreshed only when a goal row exists for the user; otherwise
                // the icon keeps its layout tint, but the click listeners below are still set.
                userGoal = userGoalDao?.findByUser(SettingManager.getInstance().userId)
                if (userGoal != null) {
                    favoriteLessons = userGoal!!.favoriteLessons
                    // When the list field is empty, favorites are parsed from the comma string
                    // with blank entries dropped. For example, "3,,7" becomes [3, 7].
                    if (favoriteLessons == null) {
                        val favoriteLessonsString = userGoal!!.favoriteLessonsString
                        if (favoriteLessonsString != null) {
                            val data = mutableListOf<String>()
                            favoriteLessonsString.split(",").toList().map {
                                if (it != "") {
                                    data.add(it)
                                }
                            }
                            favoriteLessons = data.map { Integer.parseInt(it) }
                        } else {
                            favoriteLessons = listOf<Int>()
                        }
                    }
                    // The icon gets one tint when the lesson is in the favorites and another when
                    // it is not; the animation view stays hidden in both cases.
                    if (favoriteLessons!!.contains(lessonId)) {
                        requireView().findViewById<LottieAnimationView>(R.id.anim_like).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_like).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_like).imageTintList = ColorStateList.valueOf(Color.parseColor("#FF6682"))
                    } else {
                        requireView().findViewById<LottieAnimationView>(R.id.anim_like).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_like).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_like).imageTintList = ColorStateList.valueOf(Color.parseColor("#9AA1A9"))
                    }
                }
                // The icon and the animation share the same lesson id, with 0 given to the icon
                // and 1 to the animation.
                requireView().findViewById<ImageView>(R.id.iv_like).setOnClickListener(
                    LessonLikeClickListener(
                        0,
                        lessonId,
                        this
                    )
                )
                requireView().findViewById<LottieAnimationView>(R.id.anim_like).setOnClickListener(
                    LessonLikeClickListener(
                        1,
                        lessonId,
                        this
                    )
                )
            }
        }

        // 情绪
        if (userLesson.tagsInDB != null && userLesson.tagsInDB != "" && userLesson.tagsInDB != "0") {
            // "0", "" and null all count as no mood tag and show the add-feeling prompt.
            requireView().findViewById<RelativeLayout>(R.id.rl_feeling_bg).background = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_feeling_and_diary_bg)
            requireView().findViewById<ImageView>(R.id.iv_edit_feeling).visibility = View.GONE
            // The tag id is 1-based, so tag 3 takes its emoji from tagEmotions[2] and its name
            // from the tag row.
            tagId = Integer.parseInt(userLesson.tagsInDB)
            val meditationTagsModel = MeditationTagsDao(Application.getInstance()).findById(tagId.toInt())
            requireView().findViewById<TextView>(R.id.tv_feeling).text = "${MeditationTagsModel.tagEmotions[tagId.toInt() - 1]}${meditationTagsModel.name} "
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_feeling_bg).background = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_feeling_edit_bg)
            requireView().findViewById<ImageView>(R.id.iv_edit_feeling).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_feeling).text = requireActivity().getString(R.string.fragment_journal_add_feeling)
        }
        // Feeling (0) and diary (1) get their click listeners whether or not they already have
        // content.
        requireView().findViewById<RelativeLayout>(R.id.rl_feeling_bg).setOnClickListener(
            MeditationTagClickListener(
                0,
                this
            )
        )
        requireView().findViewById<RelativeLayout>(R.id.rl_diary_bg).setOnClickListener(
            MeditationTagClickListener(
                1,
                this
            )
        )
        // 日记
        if (userLesson.diary != null && userLesson.diary != "") {
            // An empty diary shows the write prompt and the edit icon instead of the text.
            requireView().findViewById<RelativeLayout>(R.id.rl_diary_bg).background = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_feeling_and_diary_bg)
            requireView().findViewById<ImageView>(R.id.iv_edit_diary).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_diary).text = userLesson.diary
        } else {
            requireView().findViewById<ImageView>(R.id.iv_edit_diary).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_diary_bg).background = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_diary_edit_bg)
            requireView().findViewById<TextView>(R.id.tv_diary).text = requireActivity().getString(R.string.fragment_journal_write_a_diary)
        }
    }

    /**
     * A null goal is ignored. Otherwise four of the goal's fields are copied into the update body
     * and sent under the goal's id.
     */
    fun saveGoal(goal: UserGoalEntity?) {
        if (goal == null) {
            return
        }
        val updateGoal = UserGoalPutEntity(
            goal.meditationGoal,
            goal.coherenceGoal,
            goal.categoryPreference,
            goal.favoriteLessons
        )
        // Goes through the presenter created in onViewCreated; results come back through the
        // GoalDataCallback attached there.
        userGoalPresenter?.updateUserTrainingGoal(goal.id, updateGoal)
    }
}

/** The total of one band curve of a report (the pie shows each band's share of the five totals). */
private fun curveSum(curve: List<Double>): Double = curve.sum()
