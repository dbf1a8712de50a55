/*
 * Draggable list of plain strings, each shown as the row label, using the same row layout as the
 * category edit list.
 */
package app.ui.adapter

import cn.allenex.flowtime.R
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TextEditAdapter(data: List<String>) :
BaseItemDraggableAdapter<String, BaseViewHolder>(R.layout.item_data_edit_list, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_label, item)
    }


}
