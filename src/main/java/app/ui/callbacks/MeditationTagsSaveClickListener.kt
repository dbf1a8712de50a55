// Done on MeditationTagsActivity: stores the chosen interest tags (ids joined with commas) on the user and sends them to the backend.
package app.ui.callbacks

import android.view.View
import app.config.SettingManager
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.database.model.UserModel
import cn.allenex.flowtime.ui.activity.MeditationTagsActivity

class MeditationTagsSaveClickListener(private val activity: MeditationTagsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val selected = activity.tags.filter { it.isSelected }.map { it.id }
        // With no tag selected nothing is saved, no dialog shows and nothing is sent.
        if (selected.isEmpty()) return
        val userId = SettingManager.getInstance().userId
        val userDao = UserDao(activity)
        // A user missing from the local table is created holding only the settings' userId.
        val user = userDao.findById(userId) ?: UserModel().apply { this.userId = userId }
        // Selected ids 3 and 7 give "3,7", in tag list order rather than tap order.
        user.tags = selected.joinToString(",")
        userDao.save(user)
        activity.loadingDialog?.loading()
        // The dialog shows first; the saved model goes to the backend, and the safe call sends
        // nothing when attributePresenter is null.
        activity.attributePresenter?.updateUserDetail(user.id, user)
    }
}
