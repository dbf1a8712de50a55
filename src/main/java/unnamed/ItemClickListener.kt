/*
 * Dispatches clicks for StatisticsFragment and its host MainActivity by the type given at
 * construction, and every branch casts target to StatisticsFragment. Type 0 opens the calendar
 * bottom sheet behind a cover. Types 1 and 2 switch view_pager to page 0 or page 1 and swap which
 * title is larger and bold. Types 3 and 4 run an edit mode on the fragment's journalFragment: type
 * 3 toggles it by comparing tv_edit's text with the edit string, and type 4 deletes the selected
 * lessons and then leaves edit mode as type 3's cancel path does. Any other type throws
 * NullPointerException.
 */
package unnamed

import app.util.AppUtils

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.CalendarDao
import cn.allenex.flowtime.ui.activity.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.category.StatisticsFragment
import app.config.SettingManager
import app.ui.callbacks.NoOpClickListener

// Click handlers of StatisticsFragment, chosen by type
class ItemClickListener(@JvmField val type: Int, @JvmField val target: Any) : View.OnClickListener {

    /**
     * Every branch needs the fragment attached, because activity!! and view!! throw
     * NullPointerException once it is detached or its view is gone.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = target as StatisticsFragment
                AppUtils.logSelectContentEvent(
                    fragment.activity!!, "4001", "Statistics 日历"
                )
                // Type 0 casts the host to MainActivity. After loadCalendar, the bottom sheet is
                // expanded and rl_cover is shown with a listener that does nothing; giving it a
                // click listener makes the cover clickable, so taps land on it rather than on the
                // views beneath.
                val calendarDao = CalendarDao(Application.getInstance())
                val userId = SettingManager.getInstance().getUserId()
                calendarDao.findByUser(userId)
                (fragment.activity as MainActivity).loadCalendar()
                (fragment.activity as MainActivity).bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                ((fragment.activity as MainActivity).findViewById<RelativeLayout>(R.id.rl_cover)).visibility =
                    View.VISIBLE
                ((fragment.activity as MainActivity).findViewById<RelativeLayout>(R.id.rl_cover)).setOnClickListener(
                    NoOpClickListener.instance
                )
            }
            1 -> {
                val fragment = target as StatisticsFragment
                AppUtils.logSelectContentEvent(
                    fragment.activity!!, "4004", "Statistics Journey选择器"
                )
                // On the journey tab the journey title becomes 19sp bold and the statistics title
                // 16sp normal, since setTextSize(float) takes sp.
                fragment.view!!.findViewById<TextView>(R.id.tv_title_journey).setTextSize(19F)
                fragment.view!!.findViewById<TextView>(R.id.tv_title_statistics).setTextSize(16F)
                fragment.view!!.findViewById<TextView>(R.id.tv_title_journey).setTypeface(null, Typeface.BOLD)
                fragment.view!!.findViewById<TextView>(R.id.tv_title_statistics).setTypeface(null, Typeface.NORMAL)
                (fragment.view!!.findViewById<ViewPager>(R.id.view_pager)).setCurrentItem(0)
            }
            2 -> {
                val fragment = target as StatisticsFragment
                AppUtils.logSelectContentEvent(
                    fragment.activity!!, "4005", "Statistics Statistics选择器"
                )
                // Mirror of type 1: the statistics title is enlarged and bolded, and the pager
                // moves to page 1.
                fragment.view!!.findViewById<TextView>(R.id.tv_title_journey).setTextSize(16F)
                fragment.view!!.findViewById<TextView>(R.id.tv_title_statistics).setTextSize(19F)
                fragment.view!!.findViewById<TextView>(R.id.tv_title_journey).setTypeface(null, Typeface.NORMAL)
                fragment.view!!.findViewById<TextView>(R.id.tv_title_statistics).setTypeface(null, Typeface.BOLD)
                (fragment.view!!.findViewById<ViewPager>(R.id.view_pager)).setCurrentItem(1)
            }
            3 -> {
                val fragment = target as StatisticsFragment
                // Edit mode is tracked only by tv_edit's text. If it shows the edit string, edit
                // mode is entered; any other text is taken as a cancel.
                if (fragment.view!!.findViewById<TextView>(R.id.tv_edit).text == fragment.getString(R.string.fragment_data_edit)) {
                    AppUtils.logSelectContentEvent(
                        fragment.activity!!, "4002", "Statistics 编辑"
                    )
                    // On entering edit mode, tv_left_text is shown greyed and disabled, and the
                    // calendar entry is hidden in its place.
                    fragment.view!!.findViewById<TextView>(R.id.tv_left_text).setTextColor(
                        (ContextCompat.getColor(fragment.activity!!,
                            R.color.colorUnselectedText)
                                )
                    )
                    fragment.view!!.findViewById<TextView>(R.id.tv_left_text).isEnabled = false
                    fragment.view!!.findViewById<TextView>(R.id.tv_left_text).visibility = View.VISIBLE
                    fragment.view!!.findViewById<RelativeLayout>(R.id.iv_calendar).visibility = View.GONE
                    // journeyFragment and its listAdapter must exist here. headAdapter, headerView
                    // and headAdapter.emptyView may be null, and their steps are then skipped.
                    fragment.journalFragment!!.listAdapter.setEditMode(true, fragment.isShowDeleteBtnListener)
                    fragment.journalFragment!!.headAdapter?.setEditMode(true, fragment.isShowDeleteBtnListener)
                    fragment.journalFragment!!.headerView?.findViewById<View>(R.id.view_vertical_line)?.visibility =
                        View.INVISIBLE
                    fragment.journalFragment!!.headerView?.findViewById<LinearLayout>(R.id.ll_vertical_line)?.visibility =
                        View.INVISIBLE
                    fragment.journalFragment!!.headAdapter?.emptyView?.findViewById<LinearLayout>(R.id.ll_vertical_line)?.visibility =
                        View.INVISIBLE
                    // Entering edit mode logs two events, one against the fragment's activity and
                    // one against journalFragment's activity.
                    AppUtils.logSelectContentEvent(
                        fragment.journalFragment!!.activity!!, "1101", "报表列表界面 编辑"
                    )
                    // Changing the label to the cancel string is what sends the next click into
                    // the else branch.
                    fragment.view!!.findViewById<TextView>(R.id.tv_edit).text = fragment.getString(R.string.cancel_low)
                } else {
                    AppUtils.logSelectContentEvent(
                        fragment.activity!!, "4011", "Statistics 取消删除"
                    )
                    // The cancel path restores the calendar entry and hides tv_left_text. The list
                    // leaves edit mode through bindDeleteBtnListener, and setEditMode is not
                    // called here.
                    fragment.view!!.findViewById<TextView>(R.id.tv_left_text).visibility = View.GONE
                    fragment.view!!.findViewById<RelativeLayout>(R.id.iv_calendar).visibility = View.VISIBLE
                    fragment.journalFragment!!.bindDeleteBtnListener(fragment.isShowDeleteBtnListener)
                    // Restoring the edit label returns the toggle to its starting state.
                    fragment.view!!.findViewById<TextView>(R.id.tv_edit).text = fragment.getString(R.string.fragment_data_edit)
                }
            }
            4 -> {
                val fragment = target as StatisticsFragment
                AppUtils.logSelectContentEvent(
                    fragment.activity!!, "4010", "Statistics 确定删除"
                )
                AppUtils.logSelectContentEvent(
                    fragment.journalFragment!!.activity!!, "1103", "报表列表界面 删除"
                )
                // Both lists are scanned, and each selected item's id goes to deleteUserLesson one
                // at a time. For example, two selected items in pastLessons and one in
                // headAdapter.data give three calls. An id selected in both lists is sent twice,
                // and a null list, adapter or deletePresenter just skips its part.
                fragment.journalFragment!!.pastLessons?.filter {
                    it.isSelected
                }?.map {
                    it.id
                }?.forEach {
                    fragment.journalFragment!!.deletePresenter?.deleteUserLesson(it)
                }
                fragment.journalFragment!!.headAdapter?.data?.filter {
                    it.isSelected
                }?.map {
                    it.id
                }?.forEach {
                    fragment.journalFragment!!.deletePresenter?.deleteUserLesson(it)
                }
                // After requesting the deletes, edit mode is left in the same way as type 3's
                // cancel path, so the next type 3 click enters edit mode again.
                fragment.let {
                    it.journalFragment!!.bindDeleteBtnListener(it.isShowDeleteBtnListener)
                    fragment.view!!.findViewById<TextView>(R.id.tv_edit).text = fragment.getString(R.string.fragment_data_edit)
                    fragment.view!!.findViewById<TextView>(R.id.tv_left_text).visibility = View.GONE
                    fragment.view!!.findViewById<RelativeLayout>(R.id.iv_calendar).visibility = View.VISIBLE
                }
            }
            else -> throw NullPointerException()
        }
    }
}
