package app.mvp.view

import cn.allenex.flowtime.mvp.model.RecommendLessonsEntity

/**
 * Receives recommended lesson entities as a list, or an error message.
 */
interface RecommendLessonsView : BaseView{
    fun showError(message: String)
    fun showRecommendLessons(recommendLessons:List<RecommendLessonsEntity>)
}
