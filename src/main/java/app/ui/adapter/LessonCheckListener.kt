/*
 * Copies a checkbox's state onto the matching UserLessonEntity of a JourneyAdapter and logs a
 * check or uncheck event. It then tells selectionListener whether any item is still selected.
 */
package app.ui.adapter

import android.widget.CompoundButton
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.UserLessonEntity

class LessonCheckListener(val adapter: JourneyAdapter, val holder: com.chad.library.adapter.base.BaseViewHolder) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            AppUtils.logSelectContentEvent(
                adapter.mContext!!,
                "4008",
                "Statistics 删除选中-${holder.adapterPosition}"
            )
        } else {
            AppUtils.logSelectContentEvent(
                adapter.mContext!!,
                "4009",
                "Statistics 取消删除选中-${holder.adapterPosition}"
            )
        }
        // Without sticky headers the holder position is one ahead of the data index, so position 3
        // maps to data[2].
        var position =
            if (!adapter.stickyHeaders) holder.adapterPosition - 1 else holder.adapterPosition
        val item = adapter.data.get(position) as UserLessonEntity
        item.isSelected = isChecked
        // The full list is rescanned so the flag covers every item.
        var isSelected = false
        adapter.data.forEach {
            if (it.isSelected) {
                isSelected = true
            }
        }
        adapter.selectionListener?.invoke(isSelected)
    }
}
