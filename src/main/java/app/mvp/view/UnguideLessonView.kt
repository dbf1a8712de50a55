package app.mvp.view

import cn.allenex.flowtime.mvp.model.UnguideLessonEntity

/**
 * UnguideLessonObserver calls showUnguideLessons on completion and showError for non-2xx
 * responses.
 */
interface UnguideLessonView : BaseView{
    fun showError(message:String)
    fun showUnguideLessons(unguideLessons:List<UnguideLessonEntity>)
}
