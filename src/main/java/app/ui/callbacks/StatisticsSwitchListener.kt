/*
 * Handles child clicks in the statistics edit list, and only for the visibility switch. The
 * switch's checked state is copied into the entity at that position. Then the whole adapter list
 * is serialized to JSON and saved as statisticsViewOrder, so order and visibility are stored
 * together.
 */
package app.ui.callbacks

import android.view.View
import android.widget.Switch
import app.config.SettingManager
import app.ui.adapter.StatisticsEditEntity
import app.util.AppUtils
import cn.allenex.flowtime.R
import com.chad.library.adapter.base.BaseQuickAdapter

object StatisticsSwitchListener : BaseQuickAdapter.OnItemChildClickListener {


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if(view.id == R.id.switch_is_view_show){
            var item = adapter.getItem(position)
            (item as StatisticsEditEntity).isShow = (view as Switch).isChecked
            SettingManager.getInstance().statisticsViewOrder = AppUtils.toJson(adapter.data)
        }
    }
}
