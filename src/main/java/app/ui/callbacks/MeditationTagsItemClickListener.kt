// Tap on an interest tag of MeditationTagsActivity: toggles the tag and updates the Done button.
package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.MeditationTagsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class MeditationTagsItemClickListener(private val activity: MeditationTagsActivity) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A position outside tags, such as 5 in a list of 5, is ignored.
        val tag = activity.tags.getOrNull(position) ?: return
        tag.isSelected = !tag.isSelected
        // The whole list is redrawn, not just the tapped row.
        activity.tagAdapter.notifyDataSetChanged()
        // Recomputed from the full tag list after every toggle, so the button follows the current
        // selection.
        activity.updateDoneButton(activity.tags)
    }
}
