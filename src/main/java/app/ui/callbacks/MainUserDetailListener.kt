/*
 * Handles user detail answers for MainActivity. Fetched and updated details take one path that
 * stores them in the local user and may open UserDetailIndexActivity.
 */
package app.ui.callbacks

import android.content.Intent
import app.mvp.view.UserDetailView
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.mvp.model.UserDetailEntity
import cn.allenex.flowtime.ui.activity.MainActivity
import cn.allenex.flowtime.ui.activity.UserDetailIndexActivity

/**
 * The user's detail for MainActivity (UserAttributePresenter.loadUserDetail): a detail that comes
 * back is merged into the local user. A detail that holds none of the questionnaire's answers
 * (gender, birth, when started, how often: a new user) opens the questionnaire, which ends at a
 * fresh MainActivity. Errors and messages are ignored.
 */
class MainUserDetailListener(private val activity: MainActivity) : UserDetailView {
    override fun showUserDetail(userDetail: UserDetailEntity?) {
        // A null detail is dropped: nothing is merged and no questionnaire opens.
        if (userDetail != null) {
            // Merged before the check, so even a new user's empty detail is stored.
            UserDao(Application.getInstance()).mergeDetail(userDetail)
            val answers = listOf(userDetail.Gender, userDetail.Birth, userDetail.WhenMeditationStart, userDetail.MeditationOften)
            // isNullOrBlank counts null, empty and spaces-only as unanswered; with only Birth
            // filled, for example, nothing opens.
            if (answers.all { it.isNullOrBlank() }) {
                activity.startActivity(Intent(activity, UserDetailIndexActivity::class.java))
            }
        }
    }

    override fun showUpdatedUserDetail(userDetail: UserDetailEntity?) {
        // An update takes the same path, so an update whose four answers are all blank also opens
        // the questionnaire.
        showUserDetail(userDetail)
    }

    override fun showError(error: String) {
    }

    override fun showMessage(message: String) {
    }
}
