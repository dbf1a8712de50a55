/*
 * Receives profile-update results for the user profile screen. A user detail closes the loading
 * dialog and, when non-null, is merged into the user DAO. A message closes the dialog and appears
 * as a toast. The updated-detail and error callbacks do nothing.
 */
package app.ui.callbacks

import app.mvp.view.UserDetailView
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.UserDetailEntity
import cn.allenex.flowtime.ui.activity.UserProfileActivity

/**
 * Callback for updating user profile.
 */
class UserProfileUpdateCallback(private val activity: UserProfileActivity) : UserDetailView {
    override fun showUserDetail(userDetailEntity: UserDetailEntity?) {
        activity.loadingDialog?.dismiss()
        if (userDetailEntity != null) {
            activity.userDao?.mergeDetail(userDetailEntity)
        }
    }

    override fun showUpdatedUserDetail(userDetailEntity: UserDetailEntity?) {
    }

    override fun showMessage(error: String) {
        activity.loadingDialog?.dismiss()
        AppUtils.showToast(activity, error)
    }

    override fun showError(error: String) {
    }
}
