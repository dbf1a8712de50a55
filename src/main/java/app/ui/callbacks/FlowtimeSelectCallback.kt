/*
 * Receives the user-detail result on the device-choice screen. A non-null detail is merged into
 * the activity's user DAO, then DeviceIntroduceActivity starts and this screen finishes. A null
 * detail skips only the merge, and error and message callbacks do nothing.
 */
package app.ui.callbacks

import android.content.Intent
import cn.allenex.flowtime.mvp.model.UserDetailEntity
import cn.allenex.flowtime.ui.activity.DeviceIntroduceActivity
import cn.allenex.flowtime.ui.activity.HasFlowtimeSelectActivity
import app.mvp.view.UserDetailView

class FlowtimeSelectCallback(private val activity: HasFlowtimeSelectActivity) : UserDetailView {
    override fun showUserDetail(userDetailEntity: UserDetailEntity?) {
        if (userDetailEntity != null) {
            activity.userDao?.mergeDetail(userDetailEntity)
        }
        activity.startActivity(Intent(activity, DeviceIntroduceActivity::class.java))
        activity.finish()
    }

    override fun showError(error: String) {
    }

    override fun showMessage(error: String) {
    }

    override fun showUpdatedUserDetail(userDetailEntity: UserDetailEntity?) {
    }
}
