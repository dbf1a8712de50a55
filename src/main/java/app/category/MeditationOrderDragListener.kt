/*
 * Saves the item order after a drag ends. Both Ref holders are read only at that moment, so they
 * must already hold a TextEditAdapter and the list of items in their original order.
 */
package app.category

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.TextEditAdapter
import app.config.SettingManager
import com.chad.library.adapter.base.listener.OnItemDragListener
import kotlin.jvm.internal.Ref

class MeditationOrderDragListener(private val itemsHolder: Ref.ObjectRef<*>, private val orderHolder: Ref.ObjectRef<*>) : OnItemDragListener {
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
    }

    override fun onItemDragMoving(viewHolder: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        // Store the new order as comma-separated original indices
        var order = ""
        // Each item in its new position writes its index in the original list; for example,
        // swapping the first two of [A, B, C] gives 1,0,2.
        for (i in 0 until (itemsHolder.element as TextEditAdapter).data.size) {
            order += ((orderHolder.element as List<*>).indexOf((itemsHolder.element as TextEditAdapter).data[i])).toString() + ","
        }
        val instance = SettingManager.getInstance()
        // Drops the trailing comma; this needs at least one item, since an empty string makes
        // substring throw.
        val s = order.substring(0, order.length - 1)
        synchronized(instance) {
            instance.editor.putString("meditationViewOrderIndex", s).apply()
        }
    }
}
