/*
 * Binds draggable rows of statistics entries, each showing its name as the label and a switch
 * checked from isShow.
 */
package app.ui.adapter

import android.widget.Switch
import cn.allenex.flowtime.R
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StatisticsEditAdapter(data: List<StatisticsEditEntity>) :
    BaseItemDraggableAdapter<StatisticsEditEntity, BaseViewHolder>(R.layout.item_statistics_edit_list, data) {
    override fun convert(holder: BaseViewHolder, item: StatisticsEditEntity) {
       holder.setText(R.id.tv_label, item.name)
        holder.getView<Switch>(R.id.switch_is_view_show)?.isChecked = item.isShow
        // Switch clicks are passed to the adapter's child-click listener; this adapter does not
        // write the new state back to isShow.
        holder.addOnClickListener(R.id.switch_is_view_show)

    }


}
