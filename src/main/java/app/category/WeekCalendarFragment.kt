/*
 * Shows one week as seven day cells, each holding a date label and a goal ring, and gives each
 * cell a click listener. initView runs once from onCreateView and reads weekItem and lessons only
 * then, so both must be set before the view is created. For each date it adds up meditation time
 * from that day's lessons and coherence time from their stored meditation records, then turns the
 * totals into ring angles against the day's goals. Today's label is highlighted and its cell
 * selected; selectDay and clearSelection change only the cell backgrounds.
 */
package app.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.config.SettingManager as SettingStore
import app.ui.callbacks.BaseThemedActivity
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.MeditationDao
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.ui.view.GoalRingProgressView.GoalRingView
import cn.allenex.flowtime.ui.view.WeekScrollerLayout
import kotlin.jvm.internal.Ref

class WeekCalendarFragment : Fragment() {
    private var rootView: View? = null
    var onDaySelected: ((day: String, position: Int) -> Unit)? = null
    /**
     * Index 0 is Sunday and 6 is Saturday. This index also picks from weekDays and is the position
     * given to onDaySelected, so AppUtils.getWeekDays must return its dates in the same order.
     */
    private  lateinit  var weekContainers: ArrayList<LinearLayout>
    /**
     * Matched by plain string equality against today and each lesson's date part, so it only
     * matches if AppUtils.getWeekDays returns the same yyyy-MM-dd text.
     */
    var weekDays: ArrayList<String> = ArrayList()
    /**
     * Computed when the fragment object is built, not when its view is created, so a fragment
     * instance kept past midnight keeps the earlier date as today.
     */
    var today = AppUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd")
    /**
     * Used once per matching lesson in initView to load the meditation record that supplies
     * coherence values.
     */
    private var meditationDao: MeditationDao? = MeditationDao(Application.getInstance())
    var lessons: List<UserLessonEntity>? = null

    var weekItem:WeekScrollerLayout.WeekItem? =null
    init {
        weekContainers = ArrayList()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_week_scroller, container, false)
        initView()
        return rootView
    }

    private fun initView() {
        rootView!!.apply {
            // The list is created once in init, so clearing it here keeps a recreated view at
            // seven cells instead of fourteen.
            weekContainers.clear()
            weekContainers.add(findViewById<LinearLayout>(R.id.ll_sun))
            weekContainers.add(findViewById<LinearLayout>(R.id.ll_mon))
            weekContainers.add(findViewById<LinearLayout>(R.id.ll_tue))
            weekContainers.add(findViewById<LinearLayout>(R.id.ll_wed))
            weekContainers.add(findViewById<LinearLayout>(R.id.ll_thu))
            weekContainers.add(findViewById<LinearLayout>(R.id.ll_fri))
            weekContainers.add(findViewById<LinearLayout>(R.id.ll_sat))
        }
        // Resets every cell and label before today's highlight and selection are applied below.
        weekContainers.forEach {
            it.background = null
            (it.getChildAt(0) as TextView).apply {
                background = null
                setTextColor((activity!! as BaseThemedActivity).resolveColor(R.color.common_white_color_light, R.color.common_white_color_dark))

            }
        }
        // A null weekItem falls back to the week that contains today.
        val firstDate = weekItem?.firstDate ?: today
        weekDays = AppUtils.getWeekDays(firstDate)
        weekContainers.forEach {
            (it.getChildAt(0) as TextView).apply {
                background = null
                setTextColor((activity!! as BaseThemedActivity).resolveColor(R.color.common_white_color_light, R.color.common_white_color_dark))
            }
        }
        // Entry i of weekDays drives cell i, so weekDays must have no more than seven entries.
        weekDays.forEachIndexed { index, day ->
            if (today == day) {
                (weekContainers[index].getChildAt(0) as TextView).apply {
                    setTextColor((activity!! as BaseThemedActivity).resolveColor(R.color.common_text_lv1_base_color_light, R.color.common_text_lv1_base_color_dark))
                    background = ContextCompat.getDrawable(activity!!, R.drawable.shape_journey_calendar_curday_bg)
                }
                // selectDay clears every cell background first, so only today's cell shows the
                // selection.
                selectDay(index)
            }
            // Stays false when lessons is null or empty, so those cells get a listener flagged
            // false.
            var hasRecord = false
            weekContainers!![index].getChildAt(1).let {
                //set base ring icon
                (it as GoalRingView).apply {
                    // The inner ring shows only when the isHasFlowtime setting is on; zero offsets
                    // reset both rings before any progress is drawn.
                    showInnerRing = SettingStore.getInstance().isHasFlowtime
                    animateOffsets(0f, 0f, false, false)
                }
                if (!lessons.isNullOrEmpty()){
                    var meditationTime = 0
                    var meditationGoal = 0
                    var coherenceTime = 0
                    var coherenceGoal = 0
                    lessons!!.forEachIndexed {lessonIndex, lesson ->
                        var day = lesson?.localStartTime?.split(" ")?.get(0) ?: ""
                        if (weekDays[index] == day) {
                            // The goal comes from the first lesson of the day with a nonzero goal,
                            // while times add up over all of them: lessons with (goal 0, time 5),
                            // (goal 10, time 3) and (goal 20, time 4) give goal 10 and time 12.
                            if (meditationGoal == 0)
                                meditationGoal = lessons!![lessonIndex].meditationGoal
                            meditationTime+=lessons!![lessonIndex].meditationTime
                            // Lessons whose userBioDataRecord id has no stored record add nothing
                            // to coherence.
                            val record = meditationDao?.findById(lessons!![lessonIndex].userBioDataRecord)
                            if (record!=null){
                                if (coherenceGoal == 0){
                                    coherenceGoal = record.coherenceGoal
                                }
                                coherenceTime += record.coherenceTime
                            }
                        }
                    }
                    // For today, both goals are replaced by the user's current goals, overriding
                    // any taken from lessons; this happens only when lessons is non-empty.
                    if (weekDays[index] == today) {
                        var userGoal = UserGoalDao(Application.getInstance()).findByUser(SettingStore.getInstance().userId)
                        meditationGoal = userGoal.meditationGoal
                        coherenceGoal = userGoal.coherenceGoal
                    }
                    // A zero meditation goal leaves the ring at zero and the day marked as having
                    // no record, even if time was logged.
                    if (meditationGoal!=0){
                        hasRecord = true
                        // Progress is turned into degrees with no cap: time 15 against goal 10
                        // gives 1.5, or 540 degrees, and a zero coherence goal gives no coherence
                        // arc instead of a division by zero.
                        var meditationProgress = meditationTime.toFloat() / meditationGoal
                        var coherenceProgress = if (coherenceGoal == 0) 0f else coherenceTime.toFloat() / coherenceGoal
                        (it as GoalRingView).animateOffsets(meditationProgress*360f,coherenceProgress*360f,false,false)
                    }else{
                        hasRecord = false
                    }
                }
            }
            // Only a day with records (or today) answers a tap.
            weekContainers[index].setOnClickListener(
                WeekDayClickListener(this, Ref.BooleanRef().apply { element = hasRecord }, index))
        }
    }

    /**
     * The position indexes weekContainers, from 0 to 6; the fragment must be attached, because the
     * drawable is loaded through its activity.
     */
    fun selectDay(position: Int) {
        clearSelection()
        weekContainers[position].background = ContextCompat.getDrawable(
            activity!!,
            R.drawable.shape_journey_calendar_select_bg
        )
    }

    /**
     * Clears only the cell backgrounds; today's highlight sits on the label, so it remains.
     */
    fun clearSelection() {
        weekContainers.forEach {
            it.background = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
