package app.mvp.view

import cn.allenex.flowtime.mvp.model.UserGoalEntity

/**
 * UserGoalObserver calls showGoal on completion and showError for non-2xx codes.
 */
interface UserGoalView : BaseView{
    fun showGoalUpdated(updatedGoal:UserGoalEntity)
    fun showGoal(userGoal:UserGoalEntity)
    fun showError(message: String)
    fun showMessage(message: String)
}
