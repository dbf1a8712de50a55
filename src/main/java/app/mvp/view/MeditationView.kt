package app.mvp.view

import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity

/**
 * Warnings and errors use separate callbacks, so implementations can show them differently.
 */
interface MeditationView : BaseView{
    fun showWarning(message: String)
    fun showError(message: String)
    fun showMeditation(meditation: MeditationEntity)
    fun showUserLessons(userLessons: List<UserLessonEntity>)
}
