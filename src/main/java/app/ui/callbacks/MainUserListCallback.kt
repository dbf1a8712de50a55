/*
 * Takes the first returned user for MainActivity, stores its id and starts the detail, goal and
 * calendar loads.
 */
package app.ui.callbacks

import app.config.SettingManager
import app.mvp.view.UserView
import cn.allenex.flowtime.mvp.model.UserEntity
import cn.allenex.flowtime.ui.activity.MainActivity

/**
 * The signed-in user for MainActivity (UserPresenter.fetchUser at start): stores the backend's user
 * id in the settings, then has the activity load the user's detail (attribute id), goal (config
 * id) and calendar list. Errors are ignored.
 */
class MainUserListCallback(private val activity: MainActivity) : UserView {
    override fun showUsers(users: List<UserEntity>) {
        // With an empty list nothing is stored and none of the loads start.
        if (users.isEmpty()) {
            return
        }
        // Only the first user counts; any further entries are ignored.
        val user = users[0]
        SettingManager.getInstance().userId = user.ID
        activity.loadUserDetailAndGoal(user.Attribute, user.Config)
        // Skipped when the activity has no calendarPresenter.
        activity.calendarPresenter?.loadCalendar()
    }

    override fun showError(error: String) {
    }
}
