/*
 * Handles the result of a goal update for DailyGoalSettingsActivity, and closes that screen on
 * either success or message. On success, a non-null goal is stamped with the stored user id and
 * saved through the activity's goal DAO. A message is shown as a toast instead. Both paths dismiss
 * the loading dialog, post a MessageEvent with code 16 on the default EventBus, and then finish
 * the activity.
 */
package app.ui.callbacks

import app.config.SettingManager as SettingStore
import app.mvp.view.UserGoalView
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity
import org.greenrobot.eventbus.EventBus

class DailyGoalSaveCallback(
    private val activity: DailyGoalSettingsActivity
) : UserGoalView {
    override fun showGoalUpdated(goal: UserGoalEntity?) {
        // A null goal skips the local save, but the screen still closes.
        if (goal != null) {
            goal.user = SettingStore.getInstance().userId
            activity.userGoalDao?.save(goal)
        }
        activity.loadingDialog?.dismiss()
        val event =
            MessageEvent()
        event.messageCode = 16
        EventBus.getDefault().post(event)
        activity.finish()
    }

    /**
     * Errors do nothing here, so neither the dialog nor the screen is closed on this path.
     */
    override fun showError(error: String) {}
    override fun showMessage(error: String) {
        AppUtils.showToast(
            activity,
            error
        )
        activity.loadingDialog?.dismiss()
        val event =
            MessageEvent()
        event.messageCode = 16
        EventBus.getDefault().post(event)
        activity.finish()
    }

    override fun showGoal(goal: UserGoalEntity?) {}
}
