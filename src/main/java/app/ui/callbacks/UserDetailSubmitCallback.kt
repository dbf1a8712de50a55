/*
 * One UserDetailView shared by questionnaire steps. The activity is held directly, but the loading
 * dialog and user DAO come through lambdas called each time an answer arrives, so a dialog or DAO
 * the activity sets after construction is still found. Every answer dismisses the dialog; only a
 * non-null detail is merged and leads on.
 */
package app.ui.callbacks

// User-detail view of the questionnaire's last step: once the answers are saved, the questionnaire ends at the main screen.

import android.app.Activity
import android.content.Intent
import app.mvp.view.UserDetailView
import app.util.AppUtils
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.mvp.model.UserDetailEntity
import cn.allenex.flowtime.ui.activity.MainActivity
import cn.allenex.flowtime.ui.activity.UserDetailHasMedBeforeActivity
import cn.allenex.flowtime.ui.view.LoadingDialog

open class UserDetailSubmitCallback(
    private val activity: Activity,
    private val loadingDialog: () -> LoadingDialog?,
    private val userDao: () -> UserDao?
) : UserDetailView {

    /**
     * Secondary constructor for UserDetailHasMedBeforeActivity, reading its dialog and DAO through
     * lambdas in the same way.
     */
    constructor(activity: UserDetailHasMedBeforeActivity) :
            this(activity, { activity.loadingDialog }, { activity.userDao })

    /**
     * The answers reached the backend: keep what it returned and leave the questionnaire. The
     * presenter also calls this after a refused update (its message already shown through
     * showMessage) with no detail; then the user stays on this step.
     */
    override fun showUserDetail(userDetail: UserDetailEntity?) {
        loadingDialog()?.dismiss()
        if (userDetail == null) {
            return
        }
        userDao()?.mergeDetail(userDetail)
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }

    /** The update failed: the user stays on this step and can send again. */
    override fun showMessage(message: String?) {
        loadingDialog()?.dismiss()
        AppUtils.showToast(activity, message)
    }

    /**
     * Only closes the dialog; unlike showMessage, nothing is shown to the user.
     */
    override fun showError(message: String?) {
        loadingDialog()?.dismiss()
    }

    override fun showUpdatedUserDetail(userDetail: UserDetailEntity?) {
    }
}
