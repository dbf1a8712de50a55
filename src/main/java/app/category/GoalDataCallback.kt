/*
 * Goal view callback for JournalFragment that acts only on goal updates and ignores the other
 * callbacks.
 */
package app.category

import app.mvp.view.UserGoalView
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserGoalEntity

class GoalDataCallback(private val outer: JournalFragment) : UserGoalView {
    override fun showGoal(userGoalEntity: UserGoalEntity?) { }

    /**
     * Posts a lesson-like category event when the favorites count matches the expected size. That
     * size is exactly one once the fragment has loaded, and zero before it has. A null list posts
     * nothing.
     */
    override fun showGoalUpdated(goalEntity: UserGoalEntity?) {
        if(outer.hasLoaded) {
            if(outer.favoriteLessons != null) {
                if((outer.favoriteLessons as ArrayList<Int>).size == 1) {
                    MessageEvent.postLessonLikeCategoryEvent()
                }
            }
        }else {
            if(outer.favoriteLessons != null) {
                if((outer.favoriteLessons as ArrayList<Int>).size == 0) {
                    MessageEvent.postLessonLikeCategoryEvent()
                }
            }
        }
    }

    override fun showMessage(msg: String) { }

    override fun showError(error: String) { }
}
