package app.mvp.view

import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity

/**
 * Fetched and updated meditations and user lessons use separate callbacks, beside three message
 * levels.
 */
interface UserLessonView : BaseView{
    fun showMessage(message: String)
    fun showWarning(message: String)
    fun showError(message: String)
    fun showMeditation(meditation:MeditationEntity)
    fun showUserLesson(userLesson:UserLessonEntity)
    fun showUpdatedMeditation(meditation: MeditationEntity)
    fun showUpdatedUserLesson(userLesson: UserLessonEntity)
}
