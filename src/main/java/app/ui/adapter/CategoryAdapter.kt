package app.ui.adapter

import app.ui.activity.BaseActivity
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.model.CategoryModel

/**
 * Rows change look by isSelected alone, so updating that flag and rebinding is enough to move the
 * highlight.
 */
class CategoryAdapter(data: List<CategoryModel>) :
    h1.e.a.c.a.f(R.layout.item_home_category_list, data) {
    override fun d(helper: h1.e.a.c.a.h, item: Any?) {
        var categoryModel: CategoryModel? = item as? CategoryModel
        categoryModel?.let {
            helper.e(R.id.tv_category, it.name)
            if (it.isSelected) {
                helper.f(
                    R.id.tv_category,
                    (q as BaseActivity).resolveColor(
                        R.color.common_bg1_color_light,
                        R.color.common_bg1_color_dark
                    )
                )
                // Each branch sets both colour and drawable, so a reused row never keeps the other
                // state's look.
                helper.b(R.id.tv_category, R.drawable.shape_home_category_select_bg)
            } else {
                helper.f(
                    R.id.tv_category,
                    (q as BaseActivity).resolveColor(
                        R.color.common_text_lv1_base_color_light,
                        R.color.common_text_lv1_base_color_dark
                    )
                )
                helper.b(R.id.tv_category, R.drawable.shape_home_category_unselect_bg)
            }
        }
    }
}
