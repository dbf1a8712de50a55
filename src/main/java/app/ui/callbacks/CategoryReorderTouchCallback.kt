/*
 * Drag listener for the category list. When a drag ends, it rebuilds the activity goal's
 * categoryPreference from the adapter's current order and saves the goal through the DAO. Drag
 * start and drag move do nothing, so the stored order is written once per drag.
 */
package app.ui.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.CategoryEditAdapter
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.ui.activity.CategoryReorderActivity
import com.chad.library.adapter.base.listener.OnItemDragListener

class CategoryReorderTouchCallback(
    private val activity: CategoryReorderActivity,
    private val adapterRef: CategoryEditAdapter,
    private val daoRef: UserGoalDao,
) : OnItemDragListener {
    override fun onItemDragEnd(holder: RecyclerView.ViewHolder?, position: Int) {
        var categoryPreference = ""
        // Each item's string form is followed by a comma, so items A, B and C give "A,B,C,".
        for (i in 0 until adapterRef.data.size) {
            categoryPreference += "${adapterRef.data[i]},"
        }
        activity.goal?.apply {
            // The local string shadows the goal's property here; this line drops the trailing
            // comma, turning "A,B,C," into "A,B,C".
            categoryPreference = categoryPreference.substring(0, categoryPreference.length - 1)
            this.categoryPreference = categoryPreference
        }
        // The goal is saved only when the activity has one; with none, the rebuilt string is
        // discarded.
        activity.goal?.let {
            daoRef?.save(it)
        }
    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
    }

    override fun onItemDragStart(holder: RecyclerView.ViewHolder?, position: Int) {
    }
}
