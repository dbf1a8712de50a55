/*
 * Tells the course detail screen's scroll layout whether its list sits at the top. The check runs
 * only when scrolling stops.
 */
package app.ui.callbacks

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.allenex.flowtime.ui.activity.CourseDetailActivity

class CourseScrollListener(
    val activity: CourseDetailActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The cast throws if the list uses any other layout manager.
        val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // A first visible position of 0 counts as top even when that item is only partly
            // shown.
            if (firstVisibleItemPosition == 0) {
                activity.scrollLayout.setIsChildListTop(true)
            } else {
                activity.scrollLayout.setIsChildListTop(false)
            }
        }
    }
}
