package app.ui.callbacks

import app.mvp.view.UserDetailView
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.mvp.model.UserDetailEntity
import cn.allenex.flowtime.ui.activity.MainActivity

/**
 * The user's detail for MainActivity (UserAttributePresenter.loadUserDetail): a detail that comes
 * back is merged into the local user. Errors and messages are ignored.
 */
class MainUserDetailListener(private val activity: MainActivity) : UserDetailView {
    override fun showUserDetail(userDetail: UserDetailEntity?) {
        if (userDetail != null) {
            UserDao(Application.getInstance()).mergeDetail(userDetail)
        }
    }

    override fun showUpdatedUserDetail(userDetail: UserDetailEntity?) {
        showUserDetail(userDetail)
    }

    override fun showError(error: String) {
    }

    override fun showMessage(message: String) {
    }
}
