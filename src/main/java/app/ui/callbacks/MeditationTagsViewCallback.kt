/*
 * Implements UserTagView for the meditation tags screen. Errors appear as toasts, and received
 * tags replace the activity's list before its adapter is refreshed.
 */
package app.ui.callbacks

import cn.allenex.flowtime.mvp.model.UserTagEntity
import cn.allenex.flowtime.ui.activity.MeditationTagsActivity
import app.util.AppUtils
import app.mvp.view.UserTagView

class MeditationTagsViewCallback(private val activity: MeditationTagsActivity) : UserTagView {
    override fun showError(error: String) {
        AppUtils.showToast(activity, error)
    }

    override fun showUserTags(tags: MutableList<UserTagEntity>?) {
        // A null or empty result returns early, so the tags already shown stay in place and are
        // not cleared.
        if (tags.isNullOrEmpty()) {
            return
        }
        activity.tags.clear()
        activity.tags.addAll(tags)
        activity.tagAdapter.notifyDataSetChanged()
    }
}
