// Answer of the backend to MeditationTagsActivity's tag update: closes the screen on success, shows the error otherwise.
package app.ui.callbacks

import app.mvp.view.UserDetailView
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.UserDetailEntity
import cn.allenex.flowtime.ui.activity.MeditationTagsActivity

class MeditationTagsSubmitCallback(private val activity: MeditationTagsActivity) : UserDetailView {
    override fun showUserDetail(userDetail: UserDetailEntity?) {}

    override fun showError(message: String?) {
        activity.loadingDialog?.dismiss()
        AppUtils.showToast(activity, message ?: "")
    }

    override fun showMessage(message: String?) {
        activity.loadingDialog?.dismiss()
    }

    override fun showUpdatedUserDetail(userDetail: UserDetailEntity?) {
        activity.loadingDialog?.dismiss()
        activity.finish()
    }
}
