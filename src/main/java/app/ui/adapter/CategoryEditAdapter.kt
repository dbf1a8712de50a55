/*
 * Shows a draggable list of category ids: as each row binds, its id is looked up through
 * CategoryDao and the category's name goes into the label.
 */
package app.ui.adapter

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.CategoryDao
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CategoryEditAdapter(data: List<Int>) :
    BaseItemDraggableAdapter<Int, BaseViewHolder>(R.layout.item_data_edit_list, data) {
    /**
     * One DAO, built from the application instance, serves every row.
     */
    private var categoryDao = CategoryDao(Application.getInstance())
    override fun convert(holder: BaseViewHolder, category: Int) {
        val categoryModel= categoryDao.findById(category)
        holder.setText(R.id.tv_label, categoryModel.name)
    }


}
