/*
 * Outer adapter for popular lessons. Each item is a category card, sized to the screen width minus
 * 40dp, that shows the category name from the local database. The card hosts a nested vertical
 * RecyclerView of that category's lessons through LessonAdapter. Both DAOs are created once per
 * adapter with the application instance.
 */
package app.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.CategoryDao
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.mvp.model.PopularLessonsEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PopularLessonsAdapter(data: List<PopularLessonsEntity>) :
    BaseQuickAdapter<PopularLessonsEntity, BaseViewHolder>(R.layout.item_popular_lessons, data) {
    private var newLessonDao: NewLessonDao
    private var categoryDao: CategoryDao

    init {
        newLessonDao = NewLessonDao(Application.getInstance())
        categoryDao = CategoryDao(Application.getInstance())
    }

    override fun convert(helper: BaseViewHolder, item: PopularLessonsEntity?) {
        item?.let {
            val layoutManager = helper.itemView.layoutParams
            // For example, on a 1080px-wide screen at density 3, 40dp is 120px, so each card is
            // 960px wide.
            layoutManager.width = AppUtils.getScreenWidth(mContext)-AppUtils.dpToPixels(40f).toInt()
            helper.itemView.layoutParams = layoutManager
            // A category that is not found shows "--" and passes an empty name to LessonAdapter.
            val category = categoryDao.findById(it.category)
            category?.let {
                helper.setText(R.id.tv_category, it.name)
            }?:let {
                helper.setText(R.id.tv_category, "--")
            }
            // A null lesson list becomes an empty mutable list. A new LessonAdapter and
            // LinearLayoutManager are set on every bind, so a recycled card never keeps the
            // previous category's lessons.
            val adapter = LessonAdapter(it.lessons?.toMutableList()?: mutableListOf(),category?.name ?: "",helper.adapterPosition)
            helper.getView<RecyclerView>(R.id.rv_popular_lessons_category).adapter = adapter
            val linearLayoutManager = LinearLayoutManager(mContext)
            helper.getView<RecyclerView>(R.id.rv_popular_lessons_category).layoutManager = linearLayoutManager
        }
    }
}
