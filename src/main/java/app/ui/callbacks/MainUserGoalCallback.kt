/*
 * Saves the goal MainActivity gets back: fetched and updated goals take one path into UserGoalDao,
 * under the settings' user id.
 */
package app.ui.callbacks

import app.config.SettingManager
import app.mvp.view.UserGoalView
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.ui.activity.MainActivity

/**
 * The user's goal for MainActivity: a goal that comes back is tagged with the current user and
 * saved locally. Errors and messages are ignored.
 */
class MainUserGoalCallback(private val activity: MainActivity) : UserGoalView {
    override fun showGoal(userGoal: UserGoalEntity?) {
        if (userGoal != null) {
            // Replaces whatever user the goal carried with the id that MainUserListCallback stores
            // in the settings.
            userGoal.user = SettingManager.getInstance().userId
            UserGoalDao(Application.getInstance()).save(userGoal)
        }
    }

    override fun showGoalUpdated(updatedGoal: UserGoalEntity?) {
        // An updated goal is saved the same way as a fetched one.
        showGoal(updatedGoal)
    }

    override fun showError(error: String) {
    }

    override fun showMessage(message: String) {
    }
}
