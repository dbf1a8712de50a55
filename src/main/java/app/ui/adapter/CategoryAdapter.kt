/*
 * Binds each category name into a text chip and styles it by the item's isSelected flag. Colors
 * are picked through the host activity's resolveColor from a light and a dark resource, so
 * mContext must be a BaseThemedActivity or the cast throws.
 */
package app.ui.adapter

import app.ui.callbacks.BaseThemedActivity as BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.model.CategoryModel

class CategoryAdapter(data: List<CategoryModel>) :
    BaseQuickAdapter<CategoryModel, BaseViewHolder>(R.layout.item_home_category_list, data) {
    /**
     * Selected items get the select background with the bg1 color pair, and all others get the
     * unselect background with the level-one text pair. Each branch sets both color and
     * background, so a recycled chip never keeps the previous item's style.
     */
    override fun convert(helper: BaseViewHolder, item: CategoryModel?) {
        var categoryModel: CategoryModel? = item as? CategoryModel
        categoryModel?.let {
            helper.setText(R.id.tv_category, it.name)
            if (it.isSelected) {
                helper.setTextColor(
                    R.id.tv_category,
                    (mContext as BaseActivity).resolveColor(
                        R.color.common_bg1_color_light,
                        R.color.common_bg1_color_dark
                    )
                )
                helper.setBackgroundRes(R.id.tv_category, R.drawable.shape_home_category_select_bg)
            } else {
                helper.setTextColor(
                    R.id.tv_category,
                    (mContext as BaseActivity).resolveColor(
                        R.color.common_text_lv1_base_color_light,
                        R.color.common_text_lv1_base_color_dark
                    )
                )
                helper.setBackgroundRes(R.id.tv_category, R.drawable.shape_home_category_unselect_bg)
            }
        }
    }
}
