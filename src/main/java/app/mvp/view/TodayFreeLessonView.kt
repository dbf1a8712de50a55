package app.mvp.view

import cn.allenex.flowtime.mvp.model.TodayFreeLessonEntity

/**
 * TodayFreeObserver calls showTodayFreeLesson on completion with only the first list entry.
 */
interface TodayFreeLessonView : BaseView{
    fun showTodayFreeLesson(todayFreeLesson:TodayFreeLessonEntity)
    fun showError(message: String)
}
