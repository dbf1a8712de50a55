/*
 * Presenter-view callback for saving reordered goal categories. A message shows a toast, dismisses
 * any loading dialog and closes the screen. A successful update dismisses the dialog, posts a
 * MessageEvent with code 22 on the default EventBus, then finishes. Errors and plain goal loads do
 * nothing.
 */
package app.ui.callbacks

import app.mvp.view.UserGoalView
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.ui.activity.CategoryReorderActivity
import org.greenrobot.eventbus.EventBus

class GoalCategoryCallback(private val activity: CategoryReorderActivity) : UserGoalView {
    override fun showError(error: String?) {
    }

    override fun showMessage(error: String) {
        AppUtils.showToast(activity, error)
        activity.loadingDialog?.dismiss()
        activity.finish()
    }

    override fun showGoal(goal: UserGoalEntity?) {
    }

    override fun showGoalUpdated(goal: UserGoalEntity?) {
        activity.loadingDialog?.dismiss()
        EventBus.getDefault().post(
            MessageEvent().apply {
                messageCode = 22
            }
        )
        activity.finish()
    }
}
