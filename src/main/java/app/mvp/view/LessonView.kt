package app.mvp.view

import cn.allenex.flowtime.mvp.model.LessonEntity

/**
 * Receives lesson entities as a list, or an error message string.
 */
interface LessonView : BaseView{
    fun showError(message: String)
    fun showLessons(lessons: List<LessonEntity>)
}
