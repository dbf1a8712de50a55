/*
 * Saves the statistics view order once a drag in the edit list ends; the drag start and move
 * events do nothing.
 */
package app.ui.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.config.SettingManager
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.StatisticsEditActivity

class StatisticsEditItemListener(val activity: StatisticsEditActivity) : com.chad.library.adapter.base.listener.OnItemDragListener {
    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {

    }

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {

    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // Stores the adapter's full data list as JSON, not just the moved item; a null adapter
        // throws here.
        SettingManager.getInstance().setStatisticsViewOrder(AppUtils.toJson(activity.adapter!!.data));
    }
}
