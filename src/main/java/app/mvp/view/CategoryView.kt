package app.mvp.view

import cn.allenex.flowtime.database.model.CategoryModel

/**
 * Receives category models as a list, or an error message string.
 */
interface CategoryView : BaseView{
    fun showError(message: String)
    fun showCategories(categories: List<CategoryModel>)
}
