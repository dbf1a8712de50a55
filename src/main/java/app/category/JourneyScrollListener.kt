/*
 * Keeps the journey screen in step with list scrolling. On each scroll it reads the first visible
 * row, toggles pull-to-refresh and the back-to-top button, and reports an estimated scroll offset.
 * It also moves the week scroller's selected date. scrollCallback holds the last first-visible
 * position between calls, so the date only changes when that row changes.
 */
package app.category

import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.view.WeekScrollerLayout
import kotlin.jvm.internal.Ref.IntRef

// 列表滚动时同步下拉刷新开关、回顶按钮和周视图选中日期
internal class JourneyScrollListener(
    private val fragment: JourneyListFragment,
    private val scrollCallback: IntRef
) : View.OnScrollChangeListener {
    override fun onScrollChange(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val fVisibleItemPosition
                = (fragment.requireView().findViewById(
            R.id.rv_journey_list) as RecyclerView).layoutManager.let { layoutManager ->
            layoutManager as LinearLayoutManager
            layoutManager.findFirstVisibleItemPosition().also { fVisibleItemPosition ->
                val firstVisibleChildView = layoutManager.findViewByPosition(fVisibleItemPosition)
                var topY: Int? = null
                if (firstVisibleChildView != null) {
                    topY = firstVisibleChildView.top
                }
                (fragment.requireView().findViewById(R.id.srl_list) as SwipeRefreshLayout).isEnabled = fVisibleItemPosition == 0 && topY == 0
                layoutManager.findViewByPosition(fVisibleItemPosition)?.apply {
                    // Estimates total scroll by assuming every row above has the first visible
                    // row's height; for example, position 3, height 200 and top -50 give 600 + 50
                    // = 650.
                    val fixOffset = fVisibleItemPosition * height - top
                    fragment.scrollOffsetCallback?.invoke(fixOffset)
                }
            }
        }
        // The button appears only once the first visible position is 2 or more.
        if (fVisibleItemPosition > 1) {
            (fragment.requireView().findViewById(R.id.btn_reset_list) as ImageButton).visibility = View.VISIBLE
        } else {
            (fragment.requireView().findViewById(R.id.btn_reset_list) as ImageButton).visibility = View.GONE
        }
        if (fVisibleItemPosition == 0) {
            (fragment.requireView().findViewById(R.id.week_scroller) as WeekScrollerLayout?)?.setSelectDate()
        } else if (fVisibleItemPosition != scrollCallback.element) {
            // Row p maps to pastLessons[p - 1], and the date is the text of localStartTime before
            // its first space, or "" when it is null.
            var date = fragment.pastLessons!![fVisibleItemPosition - 1].localStartTime?.split(" ")?.get(0) ?: ""

            (fragment.requireView().findViewById(R.id.week_scroller) as WeekScrollerLayout?)?.setSelectDate(date)
        }
        scrollCallback.element = fVisibleItemPosition
    }
}
