package app.ui.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.config.SettingManager
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.StatisticsEditActivity

class StatisticsEditItemListener(val activity: StatisticsEditActivity) : h1.e.a.c.a.l.b {
    /**
     * b and c do nothing, so the order is persisted only from a().
     */
    override fun b(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {

    }

    override fun c(viewHolder: RecyclerView.ViewHolder?, position: Int) {

    }

    override fun a(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // Throws if the adapter is not set.
        SettingManager.getInstance().setStatisticsViewOrder(AppUtils.toJsonList(activity.adapter!!.data));
    }
}
