// Answer of the backend to MeditationTagsActivity's tag update: closes the screen on success, shows the error otherwise.
package app.ui.callbacks

import app.mvp.view.UserDetailView
import app.util.AppUtils
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.mvp.model.UserDetailEntity
import cn.allenex.flowtime.ui.activity.MeditationTagsActivity

/**
 * UserDetailView for MeditationTagsActivity. Every answer first dismisses the activity's loading
 * dialog, if one exists, so the dialog never outlives the request.
 */
class MeditationTagsSubmitCallback(private val activity: MeditationTagsActivity) : UserDetailView {
    /** UserAttributePresenter.updateUserDetail answers here: the stored detail, null when the update failed. */
    override fun showUserDetail(userDetail: UserDetailEntity?) {
        activity.loadingDialog?.dismiss()
        // On null the screen stays open and nothing else is shown here.
        if (userDetail != null) {
            // The returned detail is merged into the local user row before the screen closes.
            UserDao(activity).mergeDetail(userDetail)
            activity.finish()
        }
    }

    override fun showError(message: String?) {
        activity.loadingDialog?.dismiss()
        // A null message is passed on as an empty string.
        AppUtils.showToast(activity, message ?: "")
    }

    override fun showMessage(message: String?) {
        activity.loadingDialog?.dismiss()
        AppUtils.showToast(activity, message ?: "")
    }

    /**
     * Unlike showUserDetail, closes the screen without merging anything, whatever the detail.
     */
    override fun showUpdatedUserDetail(userDetail: UserDetailEntity?) {
        activity.loadingDialog?.dismiss()
        activity.finish()
    }
}
