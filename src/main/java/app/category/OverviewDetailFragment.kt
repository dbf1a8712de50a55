/*
 * Shows the detail page for one stored meditation lesson record: the lesson card, the post-session
 * feeling and diary, a chart comparing this session's length with up to six others, the session's
 * ordinal and the total minutes across all records. The record comes from the fragment arguments,
 * or from the first stored record when opened with isFromMeditation. It is loaded in onViewCreated
 * and again on every onResume. onViewCreated also derives the flags and totals that decide whether
 * an EventBus share request is posted. It then creates the goal presenter that saveGoal relies on;
 * EventBus registration starts in onCreateView and ends in onDestroy.
 */
package app.category

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import app.ui.callbacks.BaseThemedActivity
import app.util.AppUtils
import app.config.SettingManager as SettingStore
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.MeditationTagsDao
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.database.TeacherDao
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.database.model.MeditationTagsModel
import cn.allenex.flowtime.mvp.model.FirebaseRemoteConfigShare
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.model.UserGoalPutEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.mvp.presenter.UserGoalPresenter
import cn.allenex.flowtime.ui.view.CommonTipCardView
import cn.allenex.uicomponentsdk.widget.AverageBarChart
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.PlanLikeClickListener
import java.util.Locale

class OverviewDetailFragment : Fragment() {
    /**
     * Lesson ids the user has favourited, taken from userGoal in loadLessonDetail; only filled for
     * lesson type 0 and when a goal row exists.
     */
    var favoriteLessons: List<Int>? = null
    /**
     * Record to show. 0 or null makes loadLessonDetail stop early, and -1 skips the lesson card.
     * -2 comes from latestRecordId when the user has no records. -2 and -3 both make onViewCreated
     * show fixed chart values and fixed experience text.
     */
    var recordId: Long? = -1L
    var recordEntity: UserLessonEntity? = null
    var recordDao: UserLessonRecordDao? = null
    var goalDao: UserGoalDao? = null
    /**
     * All records of the current user, in the order getUserRecords returns them; the chart and the
     * ordinal are computed from positions in this list.
     */
    var records: List<UserLessonEntity>? = null
    var fromMeditation: Boolean = false
    /**
     * Set only in onViewCreated when the shown session is longer than the truncated average of the
     * charted sessions; one of the share conditions.
     */
    var aboveAverage = false
    /**
     * Whole minutes of the shown session, taken as the last chart value; compared with the remote
     * min_meditation_time.
     */
    var lastMeditationMinutes = 0
    /**
     * True once the chart holds at least two sessions, so a share needs an earlier session to
     * compare with.
     */
    var hasPreviousSession = false
    var presenter: UserGoalPresenter? = null
    var pendingShare = false
    var userGoal: UserGoalEntity? = null

    /**
     * requireView throws if no view exists yet, so this and getBackgroundLayout must only be
     * called between onCreateView and onDestroyView.
     */
    fun getScrollView(): NestedScrollView {
        return requireView().findViewById<NestedScrollView>(R.id.scroll_view)
    }

    fun getBackgroundLayout(): View {
        return requireView().findViewById<LinearLayout>(R.id.ll_bg)
    }

    /**
     * Total minutes over all records as a decimal string, written in onViewCreated and parsed back
     * for the total-time share condition.
     */
    var totalMeditationTime = ""

    fun loadLessonDetail() {
        //view加载完成后再加载改变view中的值
        recordDao = UserLessonRecordDao(activity)
        // getLong returns 0 when the key is missing, which the check below treats as nothing to
        // show; a null arguments bundle gives null.
        recordId = arguments?.getLong("recordId")
        fromMeditation = arguments?.getBoolean("isFromMeditation", false) ?: false
        if (fromMeditation) {
            // latestRecordId reads recordDao, which is assigned at the top of this method, so this
            // line must stay after that assignment.
            recordId = latestRecordId
        }
        if (recordId == null || recordId == 0L) {
            return
        }
        if (recordId != -1L) {
            // A record id with no stored row leaves recordEntity null, and updateFeelingAndDiary
            // then returns at once.
            recordEntity = recordDao?.getRecordByRecordId(SettingStore.getInstance().getUserId(), recordId!!)
            if (recordEntity == null) {
                return
            }
            val lessonId = recordEntity!!.lesson
            val dao = NewLessonDao(activity!!)
            val lessonEntity = dao.findById(lessonId)

            Glide.with(activity!!)
                .load("https://cdn.lessons.example/${lessonEntity.coverImage}")
                .placeholder(R.color.colorDefaultBg)
                .into(requireView().findViewById<ImageView>(R.id.iv_lesson_image))
            requireView().findViewById<TextView>(R.id.tv_lesson_name).text = lessonEntity.name
            // Lesson types 0, 1 and 2 lay out the card differently: 0 shows teacher, duration and
            // the like button; 1 shows teacher only; 2 shows the location instead of a teacher.
            // Any other type keeps the layout's defaults.
            when (lessonEntity.lessonType) {
                0 -> {
                    val teacherView = requireView().findViewById<TextView>(R.id.tv_author)
                    val teacherStr = lessonEntity.teacherIds
                    if (teacherStr != "") {
                        // Only the first id of the comma-separated list is looked up, so "12,40"
                        // shows teacher 12; a non-numeric first part makes toInt throw.
                        val teacherIds = teacherStr.split(",")
                        val teacherDao = TeacherDao(activity!!)
                        if (teacherIds.isNotEmpty()) {
                            val teacher = teacherDao.findById(teacherIds[0].toInt())
                            teacherView.text = teacher?.name ?: "--"
                        } else {
                            teacherView.text = "--"
                        }
                    } else {
                        teacherView.text = "--"
                    }
                    requireView().findViewById<TextView>(R.id.tv_lesson_duration).text =
                        "${AppUtils.secondsToMinutes(lessonEntity.duration)}min"
                    val lessonId = lessonEntity.id
                    requireView().findViewById<RelativeLayout>(R.id.rl_like).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_like).visibility = View.VISIBLE
                    requireView().findViewById<LottieAnimationView>(R.id.anim_like).visibility = View.GONE
                    // goalDao is assigned in onViewCreated, so this lookup depends on that field
                    // being set when this method runs.
                    userGoal = goalDao?.findByUser(SettingStore.getInstance().getUserId())
                    if (userGoal != null) {
                        favoriteLessons = userGoal!!.favoriteLessons
                        if (favoriteLessons == null) {
                            // Falls back to the stored string when the list is null; empty parts
                            // are dropped, so "3,,7" gives [3, 7], and a null string gives an
                            // empty list.
                            favoriteLessons =
                                userGoal!!.favoriteLessonsString?.split(",")?.filter { it != "" }?.map { it.toInt() }
                                    ?: emptyList()
                        }
                        // The like icon is always visible and the animation hidden; only the tint
                        // switches between the two colours depending on whether this lesson is a
                        // favourite.
                        if (favoriteLessons!!.contains(lessonId)) {
                            requireView().findViewById<LottieAnimationView>(R.id.anim_like).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.iv_like).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.iv_like).imageTintList =
                                ColorStateList.valueOf(Color.parseColor("#FF6682"))
                        } else {
                            requireView().findViewById<LottieAnimationView>(R.id.anim_like).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.iv_like).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.iv_like).imageTintList =
                                ColorStateList.valueOf(Color.parseColor("#9AA1A9"))
                        }
                    }
                    // The icon and the animation both get a PlanLikeClickListener for the same
                    // lesson, with 0 for the icon and 1 for the animation.
                    requireView().findViewById<ImageView>(R.id.iv_like)
                        .setOnClickListener(PlanLikeClickListener(0, lessonId, this))
                    requireView().findViewById<LottieAnimationView>(R.id.anim_like)
                        .setOnClickListener(PlanLikeClickListener(1, lessonId, this))
                }
                1 -> {
                    requireView().findViewById<RelativeLayout>(R.id.rl_like).visibility = View.GONE
                    val teacherView = requireView().findViewById<TextView>(R.id.tv_author)
                    val teacherStr = lessonEntity.teacherIds
                    if (teacherStr != "") {
                        val teacherIds = teacherStr.split(",")
                        val teacherDao = TeacherDao(activity!!)
                        if (teacherIds.isNotEmpty()) {
                            val teacher = teacherDao.findById(teacherIds[0].toInt())
                            teacherView.text = teacher?.name ?: "--"
                        } else {
                            teacherView.text = "--"
                        }
                    } else {
                        teacherView.text = "--"
                    }
                    requireView().findViewById<TextView>(R.id.tv_lesson_duration).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tv_point).visibility = View.INVISIBLE
                }
                2 -> {
                    requireView().findViewById<RelativeLayout>(R.id.rl_like).visibility = View.GONE
                    val teacherView = requireView().findViewById<TextView>(R.id.tv_author)
                    teacherView.text = lessonEntity.location
                    requireView().findViewById<TextView>(R.id.tv_lesson_duration).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tv_point).visibility = View.INVISIBLE
                }
            }
            // Every lesson type gets the same card click handler, built with the loaded lesson.
            requireView().findViewById<CardView>(R.id.card_course).setOnClickListener(LessonClickListener(this, lessonEntity))
        }
    }

    /**
     * Fills the feeling and diary cards from recordEntity; it runs from onViewCreated and from
     * onResume, so it must only touch view state and never add data.
     */
    fun updateFeelingAndDiary() {
        if (recordEntity == null) return
        //冥想后心情
        requireView().findViewById<CardView>(R.id.card_feeling)
            .setOnClickListener(OpenMeditationTagFeelingClick(this))
        // tagsInDB holds a numeric tag id as text; an empty or null value shows the edit prompt
        // instead of a chosen feeling.
        if (recordEntity!!.tagsInDB != null && recordEntity!!.tagsInDB != "") {
            requireView().findViewById<TextView>(R.id.tv_feeling_pre).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_feeling_info).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_feeling_edit).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_feeling_updated).visibility = View.VISIBLE
            // A value that is not a number parses as 0, which hides the whole feeling card rather
            // than failing.
            val feelingId = try {
                recordEntity!!.tagsInDB.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            if (feelingId == 0) {
                requireView().findViewById<CardView>(R.id.card_feeling).visibility = View.GONE
            } else {
                requireView().findViewById<CardView>(R.id.card_feeling).visibility = View.VISIBLE
                val tagsDao = MeditationTagsDao(Application.getInstance())
                val tagEntity = tagsDao.findById(feelingId)
                requireView().findViewById<TextView>(R.id.tv_feeling_name).text = "${tagEntity.name} "
                requireView().findViewById<TextView>(R.id.tv_feeling_name_emotion).text =
                    "${MeditationTagsModel.tagEmotions[feelingId - 1]}"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_feeling_pre).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_feeling_info).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_feeling_edit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_feeling_updated).visibility = View.GONE
        }
        //冥想Dairy
        if (recordEntity == null) {
            requireView().findViewById<TextView>(R.id.tv_dairy).gravity = Gravity.CENTER
        } else {
            requireView().findViewById<CardView>(R.id.card_dairy).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.card_dairy).setOnClickListener(DiaryCheckClickListener(this))
            // A non-empty diary is shown left-aligned with the info icon. Otherwise the
            // placeholder text is set but the text view is hidden, so only the edit row appears.
            if (recordEntity!!.diary != null && recordEntity!!.diary != "") {
                requireView().findViewById<TextView>(R.id.tv_dairy).text = recordEntity!!.diary.toString()
                requireView().findViewById<TextView>(R.id.tv_dairy).gravity = Gravity.LEFT
                requireView().findViewById<ImageView>(R.id.iv_dairy_info).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_diary_edit).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_dairy).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_dairy).text = "No records. Write something now."
                requireView().findViewById<TextView>(R.id.tv_dairy).gravity = Gravity.CENTER
                requireView().findViewById<ImageView>(R.id.iv_dairy_info).visibility = View.INVISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_diary_edit).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_dairy).visibility = View.GONE
            }
        }
    }

    /**
     * Takes the id of element 0 of the user's records, or -2 when there are none. A null recordDao
     * also yields -2.
     */
    val latestRecordId: Long
        get() {
            val recordEntities = recordDao?.getUserRecords(SettingStore.getInstance().getUserId())
            return if (recordEntities?.isNotEmpty() == true) {
                recordEntities[0].id
            } else {
                -2L
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onCreateView can run again for the same fragment when its view is rebuilt, while
        // onDestroy unregisters only once. The isRegistered check keeps a second register call
        // from happening.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_overview_detail, container, false)

    }


    /**
     * Sends the four goal fields to the server through the presenter. It does nothing when the
     * goal is null or before onViewCreated has created the presenter.
     */
    fun saveGoal(userGoal: UserGoalEntity?) {
        if (userGoal == null) {
            return
        }
        val userGoalPutEntity =
            UserGoalPutEntity(
                userGoal.meditationGoal,
                userGoal.coherenceGoal,
                userGoal.categoryPreference,
                userGoal.favoriteLessons
            )
        presenter?.let {
            it.updateUserTrainingGoal(userGoal.id, userGoalPutEntity)
        }
    }

    override fun onDestroy() {
        // Releases the presenter's subscriptions and the EventBus registration made in
        // onCreateView; the presenter may still be null if no view was created.
        presenter?.disposeCompositeDisposable()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Code 5 only moves recordId to the first stored record when the page was opened from a
        // meditation. The views are not redrawn here; the next onResume reloads them.
        if (event.messageCode == 5 && fromMeditation) {
            recordId = latestRecordId
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the record and its feeling and diary each time the fragment returns to the
        // foreground, so values stored while it was paused are shown.
        loadLessonDetail()
        updateFeelingAndDiary()
        var firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        firebaseAnalytics.setCurrentScreen(
            activity!!,
            "Overview界面",
            null
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLessonDetail()
        goalDao = UserGoalDao(Application.getInstance())
        goalDao!!.findByUser(SettingStore.getInstance().getUserId())
        // The info icon opens the last-seven-sessions view through OpenLastSevenTimesClick.
        requireView().findViewById<ImageView>(R.id.iv_meditation_info).setOnClickListener(OpenLastSevenTimesClick(this))

        records = recordDao?.getUserRecords(SettingStore.getInstance().getUserId())
        if (records != null) {
            if (recordEntity != null) {
                // The shown record comes first, then the records after it in the list, up to seven
                // in total. Example: with 10 records and the current one at index 2, indices 3 to
                // 8 are added. If the id is not found, currentIndex stays 0 and records from index
                // 1 on follow.
                val lastSevenTimes = mutableListOf<UserLessonEntity>()
                lastSevenTimes.add(recordEntity!!)
                var currentIndex = 0
                for(i in records!!.indices){
                    if(records!![i].id == recordEntity!!.id){
                        currentIndex = i
                    }
                }
                while (lastSevenTimes.size < 7 && currentIndex < records!!.size - 1) {
                    currentIndex++
                    lastSevenTimes.add(records!![currentIndex])
                }
                // Reversing puts the shown record last, which is why averageValues.last() below is
                // this session's length.
                lastSevenTimes.reverse()
                val averageValues =
                    ArrayList<Float>(lastSevenTimes.map { AppUtils.millisToMinutes(AppUtils.parseDateToMillis(it.endTime,"yyyy-MM-dd HH:mm:ss")- AppUtils.parseDateToMillis(it.startTime,"yyyy-MM-dd HH:mm:ss")).toFloat() })
                val averageBarChart =
                    requireView().findViewById<AverageBarChart>(R.id.last_meditation_time_chart)
                // Records with id -2 or -3 get fixed chart values instead of the computed ones,
                // though the averages and flags below still use the computed values.
                if(recordId == -2L){
                    averageBarChart.setValues(mutableListOf(10f,10f))
                }
                else if(recordId == -3L){
                    averageBarChart.setValues(mutableListOf(10f))
                }
                else{
                    averageBarChart.setValues(averageValues)
                }
                // The average is truncated before comparing. For [10, 20, 31] it is 20.33, which
                // becomes 20; the last value 31 is greater, so aboveAverage is set and the up
                // arrow is shown.
                val averageValue = averageValues.average().toInt()
                lastMeditationMinutes = averageValues.last().toInt()
                if (averageValues.size >= 2) {
                    hasPreviousSession = true
                }
                if (lastMeditationMinutes > averageValue) {
                    aboveAverage = true
                    requireView().findViewById<ImageView>(R.id.iv_average_icon)
                        .setImageResource(R.drawable.vector_drawable_report_average_arrow_up)
                    requireView().findViewById<TextView>(R.id.tv_average_tip).text =
                        getString(R.string.meditation_time_longer_than_last_7)
                } else if (lastMeditationMinutes < averageValue) {
                    requireView().findViewById<ImageView>(R.id.iv_average_icon)
                        .setImageResource(R.drawable.vector_drawable_report_average_arrow_down)
                    requireView().findViewById<TextView>(R.id.tv_average_tip).text =
                        getString(R.string.meditation_time_shorter_than_last_7)
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_average_icon)
                        .setImageResource(R.mipmap.ic_average_equal)
                    requireView().findViewById<TextView>(R.id.tv_average_tip).text =
                        getString(R.string.meditation_time_same_last_7_times)
                }
                // The casts require the host activity to be a BaseThemedActivity and the tip_bg
                // background to be a GradientDrawable; otherwise they throw ClassCastException.
                requireView().findViewById<TextView>(R.id.tv_average_tip).setTextColor(
                    (activity as BaseThemedActivity).resolveColor(
                        R.color.common_text_lv1_base_color_light,
                        R.color.common_text_lv1_base_color_dark
                    )
                )
                (requireView().findViewById<LinearLayout>(cn.allenex.flowtime.R.id.tip_bg)
                    .background as GradientDrawable).setColor(
                    (activity as BaseThemedActivity).resolveColor(
                        R.color.common_bg_z2_color_light,
                        R.color.common_bg_z2_color_dark
                    )
                )
                // The session length shown on the card uses the same end-minus-start calculation
                // as the chart values.
                val diff = AppUtils.parseDateToMillis(recordEntity!!.endTime,"yyyy-MM-dd HH:mm:ss")- AppUtils.parseDateToMillis(recordEntity!!.startTime,"yyyy-MM-dd HH:mm:ss")
                requireView().findViewById<TextView>(R.id.tv_duration).text =
                    "${AppUtils.millisToMinutes(diff)}min"
            }
        }
        // Runs whenever records is non-null, even when recordEntity is null; in that case no id
        // matches and index stays 0.
        records?.let {
            var totalMinutes = 0F
            var index = 0
            // Counting positions in the reversed list makes index + 1 the record's position
            // counted from the other end of the list, which is shown as the "nth" session.
            val reversedRecords = it.asReversed()
            for (i in reversedRecords.indices) {
                // The milliseconds are divided by 1000 as a Long first, dropping the part below a
                // second. Dividing by 60.0F then keeps a fraction: 90500 ms gives 90 s, which is
                // 1.5 min.
                totalMinutes += (AppUtils.parseDateToMillis(reversedRecords[i].endTime,"yyyy-MM-dd HH:mm:ss")- AppUtils.parseDateToMillis(reversedRecords[i].startTime,"yyyy-MM-dd HH:mm:ss")) / 1000 / 60.0F
                if (reversedRecords[i].id == recordEntity?.id) {
                    index = i
                }
            }
            if (Locale.getDefault().language == "zh") {
                requireView().findViewById<TextView>(R.id.tv_experience_time).text = "第${index + 1}次"
            } else {
                // English ordinal suffix from the last one or two digits: 1 becomes 1st, 22
                // becomes 22nd, 13 becomes 13th, and 111 becomes 111th.
                val suffix = when {
                    (index + 1) % 10 == 1 -> if ((index + 1) % 100 != 11) "st" else "th"
                    (index + 1) % 10 == 2 -> if ((index + 1) % 100 != 12) "nd" else "th"
                    (index + 1) % 10 == 3 -> if ((index + 1) % 100 != 13) "rd" else "th"
                    else -> "th"
                }
                requireView().findViewById<TextView>(R.id.tv_experience_time).text = "${index + 1}$suffix"
            }
            requireView().findViewById<TextView>(R.id.tv_experience_total_min).text =
                (totalMinutes.toInt())
                    .toString() + " " + getString(R.string.fragment_statistics_data_minutes)
            // The total (whole minutes) is one of the course share conditions below.
            totalMeditationTime = totalMinutes.toInt().toString()
            // The same -2 and -3 ids checked for the chart override the computed ordinal and total
            // with fixed text; totalMeditationTime keeps the computed value.
            when (recordId) {
                -2L -> {
                    requireView().findViewById<TextView>(R.id.tv_experience_time).text = "2nd"
                    requireView().findViewById<TextView>(R.id.tv_experience_total_min).text ="20 " + getString(R.string.fragment_statistics_data_minutes)
                }
                -3L -> {
                    requireView().findViewById<TextView>(R.id.tv_experience_time).text = "1st"
                    requireView().findViewById<TextView>(R.id.tv_experience_total_min).text ="10 " + getString(R.string.fragment_statistics_data_minutes)
                 }
            }
            //打开统计页
            requireView().findViewById<CardView>(R.id.card_statistics).setOnClickListener(
                OpenStatisticsClick(this)
            )
        }
        // The share thresholds are a JSON string kept in settings. If it parses to null,
        // min_meditation_time falls back to Int.MAX_VALUE, so isSharingByMin can never be true.
        val shareCondition = Gson().fromJson<FirebaseRemoteConfigShare>(SettingStore.getInstance().getShareCondition(), FirebaseRemoteConfigShare::class.java)
        val isSharingByMin: Boolean =
            lastMeditationMinutes > (shareCondition?.course_page_share_conditions?.min_meditation_time ?: Int.MAX_VALUE)
        var isSharingByTotalMin = false
        // A null config or a non-numeric total makes the parse or field access throw, which is
        // swallowed and leaves this condition false.
        try {
            isSharingByTotalMin =
                totalMeditationTime.toInt() > shareCondition.course_page_share_conditions.min_meditation_total_time
        } catch (e: Exception) {
        }
        // All four conditions must hold, and the flag keyed by the record id plus "_1" must be
        // unset. Example: with recordId 57, the flag "57_1" blocks the post once it is set.
        if (isSharingByMin && isSharingByTotalMin && hasPreviousSession && aboveAverage && !SettingStore.getInstance()
                .getFlag("${recordId}_1")
        ) {
            // post a share request for this course record
            val message = MessageEvent()
            // The event carries the record id as text, code 10 and "course" as its data, so the
            // subscriber can tell which record and page the share is for.
            message.setMessage(recordId.toString())
            message.messageCode = 10
            message.data = "course"
            EventBus.getDefault().post(message)
        }
        // Runs again here because loadLessonDetail above may have changed recordEntity since any
        // earlier call.
        updateFeelingAndDiary()

        //FirstImpression问题
        if (!SettingStore.getInstance().isFirstImpressionClose) {
            // The first-impression tip shows until isFirstImpressionClose is set; its close button
            // uses EnableReminderSetting and its action button opens the survey through
            // OpenSurveyAction2.
            requireView().findViewById<CardView>(R.id.card_first_impression_tip).visibility = View.VISIBLE
            requireView().findViewById<CommonTipCardView>(R.id.common_card_first_impression).apply {
                addCloseClickListener(EnableReminderSetting)
                addButtonClickListener(OpenSurveyAction2(this@OverviewDetailFragment))
            }
        } else {
            requireView().findViewById<CardView>(R.id.card_first_impression_tip).visibility = View.GONE
        }

        // The presenter is created only at the end of onViewCreated, so saveGoal does nothing
        // until this point. UserGoalCallback receives its results.
        presenter = UserGoalPresenter(Application.getInstance())
        presenter!!.initCompositeDisposable()
        presenter?.attachView(UserGoalCallback(this))
    }


}
