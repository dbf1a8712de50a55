package app.ui.callbacks

import android.view.View
import cn.allenex.flowtime.ui.activity.UserProfileActivity

/**
 * Click listener for the close button.
 */
class UserProfileCloseListener(private val activity: UserProfileActivity) : View.OnClickListener {
    /**
     * Closes the profile screen without saving anything.
     */
    override fun onClick(view: View) {
        activity.finish()
    }
}
