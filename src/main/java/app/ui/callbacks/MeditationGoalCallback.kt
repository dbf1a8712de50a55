/*
 * Posts a lesson-like category event after a goal update, but only at a boundary count. That means
 * exactly one favorite lesson while the activity is started, or none while it is not. A null
 * favorites list posts nothing, and the other view methods do nothing.
 */
package app.ui.callbacks

import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.ui.activity.MeditationActivity
import app.mvp.view.UserGoalView

/**
 * Callback for user goal updates in MeditationActivity.
 */
class MeditationGoalCallback(private val activity: MeditationActivity) : UserGoalView {
    override fun showGoalUpdated(userGoalEntity: UserGoalEntity?) {
        if (activity.isStarted) {
            if (activity.favoriteLessonIds?.size == 1) {
                MessageEvent.postLessonLikeCategoryEvent()
            }
        } else if (activity.favoriteLessonIds?.size == 0) {
            MessageEvent.postLessonLikeCategoryEvent()
        }
    }

    override fun showGoal(userGoalEntity: UserGoalEntity?) {}
    override fun showError(error: String) {}
    override fun showMessage(error: String) {}
}
