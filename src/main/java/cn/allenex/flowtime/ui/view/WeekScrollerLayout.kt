/*
 * A pager shows one page per calendar week that holds a lesson, and also today's week when no
 * lesson falls in it. setData must run first: it gets the weeks from initWeekItemList, makes a
 * WeekCalendarFragment for each week and installs a fresh adapter. setSelectDate and day taps then
 * work on mFragmentList, and a tap clears the selection on every page before marking the tapped
 * day and passing it on.
 */
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.category.WeekCalendarFragment
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import app.util.AppUtils

class WeekScrollerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : NonSwipeableViewPager(context, attrs) {
    var mAdapter: WeekPageAdapter? = null
    /**
     * Only one listener is kept, so a later call to addOnDaySelectListener replaces the earlier
     * one.
     */
    private var mOnDaySelectListener: ((date: String, day: Int) -> Unit)? = null
    var mFragmentList: ArrayList<WeekCalendarFragment> = ArrayList()

    fun addOnDaySelectListener(listener: (date: String, day: Int) -> Unit) {
        this.mOnDaySelectListener = listener
    }

    /**
     * Lessons are walked in order. A start date that is not in the last computed week becomes that
     * week's day list, and an item is added only when its first day differs from the previous one.
     * For example, three lessons, the first two in one week and the third in a later week, with
     * neither week holding today, give today's week followed by the two lesson weeks.
     */
    fun initWeekItemList(
        sourceData: List<UserLessonEntity?>
    ): List<WeekItem> {
        var date: String? = null
        var weekItemList: ArrayList<WeekItem> = ArrayList()
        // The date part is what comes before "T". It is compared with the week day lists, so both
        // must use the same format.
        var nowDate =
            AppUtils.formatIsoTime(System.currentTimeMillis()).split("T")[0]
        var nowYear = nowDate.split("-")[0]
        var nowMonth = nowDate.split("-")[1]
        var dateListTest: ArrayList<String> = ArrayList()
        var hasWeek = false
        sourceData.forEachIndexed { _, it ->
            if (it?.localStartTime == null) return@forEachIndexed
            var startTime = it.localStartTime!!.split(" ")[0] ?: return@forEachIndexed
            if (!dateListTest.contains(startTime)) {
                val year = (startTime?.split("-")?.get(0) ?: nowYear).toString()
                val month = (startTime?.split("-")?.get(1) ?: nowMonth).toString()
                dateListTest = AppUtils.getWeekDays(startTime)
                if (dateListTest.contains(nowDate)) {
                    hasWeek = true
                }
                val startDate = dateListTest[0]
                // date holds the previous item's first day, so only a change of week since the
                // last lesson adds an item.
                if (date == null || startDate != date) {
                    weekItemList.add(WeekItem().apply {
                        dateList = dateListTest
                        this.firstDate = startDate
                        this.currentYear = year
                        this.currentMonth = month
                    })
                }
                date = startDate
            }
        }
        // The current week goes first when no lesson falls in it
        if (weekItemList.isEmpty()|| !hasWeek) {
            val nowDateList = AppUtils.getWeekDays(nowDate)
            var weekItem = WeekItem().apply {
                dateList = nowDateList
                this.firstDate = AppUtils.getWeekDays(nowDate)[0]
                this.currentYear = nowYear
                this.currentMonth = nowMonth
            }
            // When the list is empty, hasWeek is also false, so today's week is always inserted at
            // index 0.
            if(!hasWeek)
                weekItemList.add(0,weekItem)
        }
        return weekItemList
    }

    data class WeekItem(
        var dateList: List<String>? = null, var firstDate: String? = null,
        var currentYear: String? = null, var currentMonth: String? = null
    )

    fun setData(fragmentManager: FragmentManager, data: List<UserLessonEntity?>) {
        val weekItemList = initWeekItemList(data)
        mFragmentList.clear()
        weekItemList.forEach {
            val weekFragment = WeekCalendarFragment().apply {
                this.weekItem = it
                this.lessons = data.filterNotNull()
                onDaySelected = { date, position ->
                    mFragmentList.forEach {
                        it.clearSelection()
                    }
                    this.selectDay(position)
                    mOnDaySelectListener?.invoke(date, position)
                }
            }
            mFragmentList.add(weekFragment)
        }
        /**
         * Keeps every page's fragment alive, not only the neighbours of the current page.
         */
        offscreenPageLimit = mFragmentList.size
        mAdapter = WeekPageAdapter(
            fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        )
        mAdapter?.setData(mFragmentList.toList())
        adapter = mAdapter
        /**
         * Opens on the last item: the last lesson's week, or today's week when there are no
         * lessons.
         */
        currentItem = mFragmentList.size-1
        isEnabled = false
    }

    /**
     * Each page looks for the given date, or for its own today when the date is null, and selects
     * the first match. Every page that matches scrolls the pager to itself, so the last matching
     * page is the one shown.
     */
    fun setSelectDate(date: String? = null) {
        mFragmentList.forEachIndexed { index, it ->
            val selectDate = date ?: it.today
            var hasSelected = false
            for (dayIndex in it.weekDays.indices) {
                if (it.weekDays[dayIndex] == selectDate) {
                    hasSelected = true
                    it.selectDay(dayIndex)
                    break
                }
            }
            if (hasSelected) {
                this.setCurrentItem(index, true)
            }
        }
    }


    class WeekPageAdapter(fragmentManager: FragmentManager, behavior: Int) :
        FragmentPagerAdapter(fragmentManager, behavior) {
        var fragmentList: List<Fragment> = ArrayList()

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        /** Each page's own id, so the pages of an earlier setData are not shown for new ones. */
        override fun getItemId(position: Int): Long {
            return System.identityHashCode(fragmentList[position]).toLong()
        }

        /**
         * Replaces the list without notifying the adapter; setData on the layout builds a new
         * adapter each time instead.
         */
        fun setData(data: List<Fragment>) {
            this.fragmentList = data
        }
    }


    data class DateItem(
        var date: String? = null,
        var hasRecord: Boolean = false,
        var meditationTime: Int = 0,
        var meditationGoal: Int = 0,
        var coherenceTime: Int = 0,
        var coherenceGoal: Int = 0,
    )
}
