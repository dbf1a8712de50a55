package app.mvp.view

import cn.allenex.flowtime.database.model.NewLessonModel

/**
 * Receives new lesson database models as a list, or an error message.
 */
interface NewLessonView : BaseView{
    fun showError(message:String)
    fun showNewLessons(newLessons:List<NewLessonModel>)
}
