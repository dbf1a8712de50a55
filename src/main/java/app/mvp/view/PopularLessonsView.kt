package app.mvp.view

import cn.allenex.flowtime.mvp.model.PopularLessonsEntity

/**
 * Receives popular lesson entities as a list, or an error message.
 */
interface PopularLessonsView : BaseView{
    fun showError(message: String)
    fun showPopularLessons(popularLessons: List<PopularLessonsEntity>)
}
