/*
 * Binds a journey list that mixes lesson records (view type 0) and day headers (view type 1) from
 * one list of UserLessonEntity. Lesson rows look up their lesson name, bio-data record and report
 * file through the three DAOs that init creates. Day headers add up that day's meditation and
 * coherence seconds from the database against the goals. editMode, selectionListener and
 * rowClickListener are shared with the click helpers that each row gets, and setEditMode redraws
 * every row so convert reads the new mode.
 */
package app.ui.adapter

import android.util.SparseIntArray
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import app.config.SettingManager
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.MeditationDao
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jay.widget.StickyHeaders
import java.sql.SQLException

/**
 * Journey list adapter with two item types: lesson rows (type 0) and day
 * headers (type 1), which show the day's meditation and coherence time
 * against the goals. In [editMode] lesson rows show a checkbox instead of
 * the time line.
 */
class JourneyAdapter(data: List<UserLessonEntity>, stickyHeaders: Boolean) : BaseMultiItemQuickAdapter<UserLessonEntity, BaseViewHolder>(data),
    StickyHeaders {

    /** Callback set through [setEditMode]; invoked with `false` when a row is bound outside edit mode. */
    var selectionListener: ((Boolean) -> Unit)? = null
    /** Shows the checkbox column instead of the time line on lesson rows. */
    var editMode = false
    /**
     * Held for callers; nothing in this adapter reads it.
     */
    var stickyHeaders: Boolean = stickyHeaders
    /**
     * Set in init, so all three DAOs exist before any convert runs.
     */
    lateinit var userLessonRecordDao: UserLessonRecordDao
    lateinit var meditationDao: MeditationDao
    lateinit var newLessonDao: NewLessonDao
    /**
     * A position counts as sticky when the item just before it is a day header, so the header
     * itself is never reported. Position 0 has no item before it and returns false. The `!!`
     * throws if that list slot is null.
     */
    override fun isStickyHeader(position: Int): Boolean {
        if (position - 1 < 0) {
            return false
        }
        // Indexes mData directly, so positions past the data (such as a footer) would throw
        // IndexOutOfBoundsException.
        val entity =mData[position-1]
        return (entity!!.itemType == 1)
    }

    override fun convert(helper: BaseViewHolder, entity: UserLessonEntity?) {
        entity?.let {
            when (helper.itemViewType) {
                0 -> {
                    // A lesson that can't be found shows "--" instead of a name.
                    val newLesson = newLessonDao.findById(entity.lesson)
                    if (newLesson != null) {
                        helper.setText(R.id.tv_lesson_name, newLesson.name)
                    } else {
                        helper.setText(R.id.tv_lesson_name, "--")
                    }
                    // Fresh listeners are built on every bind because holders are reused and each
                    // must point at the current entity.
                    helper.getView<LinearLayout>(R.id.ll_item)?.setOnClickListener(
                        JourneyItemClickListener(this, helper, entity)
                    )
                    helper.getView<RelativeLayout>(R.id.rl_check)?.setOnClickListener(
                        NoOpClickListener
                    )
                    // isChecked is set before the new listener is attached, so a change here still
                    // reaches the listener left from this holder's previous binding.
                    helper.getView<CheckBox>(R.id.check_box)?.isChecked = entity.isSelected
                    helper.getView<CheckBox>(R.id.check_box)?.setOnCheckedChangeListener(
                        LessonCheckListener(this, helper)
                    )
                    // Both branches set the check column and the time line explicitly, so a reused
                    // holder never keeps the other mode's layout.
                    if (editMode) {
                        helper.setGone(R.id.rl_check,true)
                        helper.setVisible(R.id.ll_time_line,false)
                    } else {
                        helper.setVisible(R.id.ll_time_line,true)
                        // Fires once for every lesson row bound outside edit mode, not once per
                        // redraw.
                        selectionListener?.invoke(false)
                        helper.setGone(R.id.rl_check,false)
                        helper.getView<View>(R.id.check_box)?.let {
                            if(it is Checkable){
                                // The new LessonCheckListener is already attached, so this reset
                                // also goes through it when the box was checked.
                                it.isChecked = false
                            }
                        }
                    }

                    // Newer records carry localStartTime already in "yyyy-MM-dd HH:mm:ss". Older
                    // ones use startTime with "T" turned into a space and "Z" dropped so the same
                    // pattern parses it. Both are shown as "HH:mm".
                    if (AppUtils.isVersionAtLeastThree(entity.appVersion)) {
                        helper.setText(
                            R.id.tv_start_time,
                            AppUtils.formatTimestamp(
                                AppUtils.parseDateToMillis(
                                    entity.localStartTime,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "HH:mm"
                            )
                        )
                    } else {
                        helper.setText(
                            R.id.tv_start_time,
                            AppUtils.formatTimestamp(
                                AppUtils.parseDateToMillis(
                                    entity.startTime.replace("T", " ").replace("Z", ""),
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "HH:mm"
                            )
                        )
                    }
                    helper.setText(
                        R.id.tv_meditation_time,
                        AppUtils.formatDurationDetailed(
                            mContext,
                            entity.meditationTime,
                            false
                        ).toString()
                    )
                    // Coherence time is hidden when there is no bio-data id, the record is missing
                    // or its version is 1. Otherwise the coherence-time setting decides
                    // visibility.
                    if (entity.userBioDataRecord == null) {
                        helper.setVisible(R.id.ll_coherence_time, false)
                    } else {
                        val userBioDataRecordEntity =
                            meditationDao.findById(entity.userBioDataRecord)
                        if (userBioDataRecordEntity == null || userBioDataRecordEntity.version == 1) {
                            helper.setVisible(R.id.ll_coherence_time, false)
                        } else {
                            helper.setVisible(R.id.ll_coherence_time, SettingManager.getInstance().isShowCoherenceTime())
                            helper.setText(R.id.tv_coherence_time, AppUtils.formatDurationDetailed(
                                mContext,userBioDataRecordEntity.coherenceTime, false).toString())
                        }

                    }
                    entity.userBioDataRecord
                    // The feedback flag shows when a report file exists for the record or when its
                    // id is -2.
                    if (!userLessonRecordDao.hasReportFile(entity) && entity.id != -2L) {
                        helper.setVisible(R.id.tv_feedback_flag, false)
                    } else {
                        helper.setVisible(R.id.tv_feedback_flag, true)
                    }
                    if (entity.isSampleData){
                        helper.setVisible(R.id.tv_sample_data, true)
                    }else{
                        helper.setVisible(R.id.tv_sample_data, false)
                    }
                    // Cycles four backgrounds by layout position, which counts headers too.
                    // Positions 0, 1, 2 and 3 give (p+1)%4 = 1, 2, 3, 0, so they get bg_4, bg_3,
                    // bg_2 and bg_1, and position 4 starts again with bg_4.
                    if ((helper.layoutPosition + 1) % 4 == 0) {
                        helper.setBackgroundRes(R.id.rl_bg_cover, R.mipmap.pic_journey_bg_1)
                    } else if ((helper.layoutPosition +1) % 4 == 3) {
                        helper.setBackgroundRes(R.id.rl_bg_cover, R.mipmap.pic_journey_bg_2)
                    } else if ((helper.layoutPosition + 1) % 4 == 2) {
                        helper.setBackgroundRes(R.id.rl_bg_cover, R.mipmap.pic_journey_bg_3)
                    } else {
                        helper.setBackgroundRes(R.id.rl_bg_cover, R.mipmap.pic_journey_bg_4)
                    }

                    val cardView = helper.getView<CardView>(R.id.item_bg)
                    val layoutParams = cardView.layoutParams as LinearLayout.LayoutParams
                    val lineTop =
                        helper.getView<View>(R.id.view_vertical_line_top)
                    val lineTopLayoutParams =
                        lineTop.layoutParams as LinearLayout.LayoutParams
                    val nowPosition = helper.adapterPosition
                    // Interior rows: a lesson followed by a header gets a 24dp bottom margin, else
                    // 14dp. A lesson after a header gets a 16dp top margin and a 32dp top line,
                    // else 2dp and 18dp. Every branch sets both values because the layout params
                    // belong to a reused view.
                    if (nowPosition <= mData.size - 1 && nowPosition >= 1) {
                        if (getItemViewType(nowPosition) == 0
                            && getItemViewType(nowPosition + 1) == 1
                        ) {
                            layoutParams.bottomMargin = AppUtils.dpToPixels(24f).toInt()
                        } else {
                            layoutParams.bottomMargin = AppUtils.dpToPixels(14f).toInt()
                        }
                        if (getItemViewType(nowPosition) == 0
                            && getItemViewType(nowPosition - 1) == 1
                        ) {
                            layoutParams.topMargin = AppUtils.dpToPixels(16f).toInt()
                            lineTopLayoutParams.height =
                                AppUtils.dpToPixels(32f).toInt()
                        } else {
                            layoutParams.topMargin = AppUtils.dpToPixels(2f).toInt()
                            lineTopLayoutParams.height =
                                AppUtils.dpToPixels(18f).toInt()
                        }
                    } else {
                        // First and last positions have no neighbour on one side, so only the
                        // position decides. A lesson at 0 gets 16dp and a 32dp line, and a lesson
                        // at the last index gets 24dp at the bottom.
                        if (nowPosition == 0 && getItemViewType(nowPosition) == 0) {
                            layoutParams.topMargin = AppUtils.dpToPixels(16f).toInt()
                            lineTopLayoutParams.height = AppUtils.dpToPixels(32f).toInt()
                        } else {
                            layoutParams.topMargin = AppUtils.dpToPixels(2f).toInt()
                            lineTopLayoutParams.height = AppUtils.dpToPixels(18f).toInt()
                        }
                        if (nowPosition == mData.size - 1 && getItemViewType(nowPosition) == 0) {
                            layoutParams.bottomMargin = AppUtils.dpToPixels(24f).toInt()
                        } else {
                            layoutParams.bottomMargin = AppUtils.dpToPixels(14f).toInt()
                        }
                    }
                    // The changed params are assigned back so the view lays itself out again with
                    // the new margins.
                    cardView.layoutParams = layoutParams
                    lineTop.layoutParams = lineTopLayoutParams
                }

                1 -> {


                    val start = entity.startTime
                    // Null when startTime is null, in which case the older-record branch parses a
                    // null string.
                    val time2 = start?.replace("T", " ")?.replace("Z", "")
                    if (AppUtils.isVersionAtLeastThree(entity.appVersion)) {
                        helper.setText(
                            R.id.tv_time,
                            AppUtils.formatTimestamp(
                                AppUtils.parseDateToMillis(
                                    entity.localStartTime,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "EE. MMM dd, yyyy"
                            )
                        )
                    } else {

                        helper.setText(
                            R.id.tv_time,
                            AppUtils.formatTimestamp(
                                AppUtils.parseDateToMillis(
                                    time2, "yyyy-MM-dd HH:mm:ss"
                                ), "EE. MMM dd, yyyy"
                            )
                        )
                    }
                    var todayMeditationRecordEntities: ArrayList<MeditationEntity>? =
                        null
                    val startTimeStamp = (entity.startTime)
                    // The day key is the text before "T" in startTime. It is empty when startTime
                    // is null. Lesson records come from the DAO by user and day.
                    val day = startTimeStamp?.split("T")?.get(0) ?: ""
                    val userMeditationEntity = userLessonRecordDao.getRecordsByDate(SettingManager.getInstance().userId,day)

                    val userId = SettingManager.getInstance().userId
                    try {
                        // All meditation records of the user are loaded and kept only when their
                        // startTime date part equals day. A failed query leaves the list empty.
                        // Any other exception leaves todayMeditationRecordEntities null or partly
                        // filled, and the header then falls back to defaults.
                        if (meditationDao.dao.isTableExists()) {
                            todayMeditationRecordEntities =
                                ArrayList()
                            var meditations: List<MeditationEntity> =
                                ArrayList()
                            try {
                                val userQueryBuilder =
                                    meditationDao.dao.queryBuilder().where()
                                userQueryBuilder.eq("user", userId)
                                meditations = userQueryBuilder.query()
                            } catch (e: SQLException) {
                                e.printStackTrace()
                            }
                            for (j in meditations.indices) {
                                val timestamp = meditations[j].startTime
                                if (timestamp != null && timestamp.split("T")[0] == day) {
                                    todayMeditationRecordEntities.add(
                                        meditations[j]
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    var meditationTimeToday = 0
                    // Defaults of 600 s of meditation and 180 s of coherence apply when no record
                    // is found for the day.
                    var meditationGoalToday = 10 * 60
                    var coherenceTimeToday = 0
                    var coherenceGoalToday = 3 * 60
                    if (userMeditationEntity != null && userMeditationEntity.isNotEmpty()) {
                        // The goal is taken from the first record only and truncated by toInt. The
                        // times of every record are summed. For example, records of 300 s and 420
                        // s with a 600 s goal give 720 against 600.
                        meditationGoalToday = userMeditationEntity[0].meditationGoal.toInt()
                        for (i in userMeditationEntity) {
                            meditationTimeToday += i.meditationTime
                        }
                    }
                    if (todayMeditationRecordEntities != null && todayMeditationRecordEntities.isNotEmpty()) {
                        coherenceGoalToday =
                            todayMeditationRecordEntities[0].coherenceGoal.toInt()
                        for (i in todayMeditationRecordEntities) {
                            coherenceTimeToday += i.coherenceTime
                        }
                    }
                    // Both values go through AppUtils.secondsToMinutes and are shown as
                    // "time/goal" with "min" appended.
                    helper.setText(
                        R.id.tv_meditation_time_today,
                        AppUtils.secondsToMinutes(meditationTimeToday)
                            .toString() + "/" + AppUtils.secondsToMinutes(meditationGoalToday) + "min"
                    )
                    helper.setText(
                        R.id.tv_coherence_time_today,
                        AppUtils.secondsToMinutes(coherenceTimeToday)
                            .toString() + "/" + AppUtils.secondsToMinutes(coherenceGoalToday) + "min"
                    )
                    val todayDetailRecordEntities = userLessonRecordDao.getRecordsByDate(SettingManager.getInstance().userId,day)
                }
            }
        }

    }

    /** Told about a tap on a lesson row outside edit mode (the row's adapter position and its record). */
    interface ItemClickListener {
        fun onItemClick(position: Int, data: UserLessonEntity?)
    }

    /** Set through [setItemClickListener]; JourneyItemClickListener tells it about row taps. */
    var rowClickListener: ItemClickListener? = null

    /**
     * Replaces any earlier listener, and null removes it.
     */
    fun setItemClickListener(listener: ItemClickListener?) {
        this.rowClickListener = listener
    }

    /** Sets edit mode and the callback, then redraws the list. */
    fun setEditMode(editMode: Boolean, listener: (Boolean) -> Unit) {
        this.selectionListener = listener
        this.editMode = editMode
        // Rebinds every row, so convert applies the new mode and, when edit mode is off, calls the
        // new selectionListener with false for each lesson row.
        notifyDataSetChanged()
    }

    /**
     * The mapping from view type to layout must be registered here, before the first bind.
     */
    init {
        // view type 0: lesson row, view type 1: day header
        addItemType(0, R.layout.item_journey_list)
        addItemType(1, R.layout.item_journey_stick_head)
        meditationDao = MeditationDao(Application.getInstance())
        userLessonRecordDao = UserLessonRecordDao(Application.getInstance())
        newLessonDao = NewLessonDao(Application.getInstance())
    }
}
