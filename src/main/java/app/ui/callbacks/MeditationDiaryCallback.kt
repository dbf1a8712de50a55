/*
 * Presenter-view callback for the diary screen that reacts only to a saved user lesson; every
 * other callback is empty. On that reply it dismisses the loading dialog, fills localStartTime and
 * tagsInDB, and stores the record through the activity's DAO. It then leaves edit mode by hiding
 * the keyboard and swapping the EditText for a TextView that holds the typed text.
 */
package app.ui.callbacks

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.mvp.view.UserLessonView
import app.util.AppUtils
import app.resources.ResourceIds
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.ui.activity.MeditationTagDiaryCheckActivity

class MeditationDiaryCallback(private val activity: MeditationTagDiaryCheckActivity) : UserLessonView {
    override fun showMessage(error: String) {
    }

    override fun showWarning(error: String) {
    }

    override fun showError(error: String) {
    }

    override fun showMeditation(meditation: MeditationEntity) {
    }

    override fun showUpdatedMeditation(meditation: MeditationEntity) {
    }

    override fun showUserLesson(userLessonEntity: UserLessonEntity) {
    }

    override fun showUpdatedUserLesson(userLessonEntity: UserLessonEntity) {
        activity.loadingDialog?.dismiss()
        // The reply lacks the local-only localStartTime: set from startTime as the sync does.
        if (userLessonEntity.startTime != null) {
            // A startTime shaped like yyyy-MM-ddTHH:mm:ssZ loses its T and Z so it matches the
            // input pattern. Input and output patterns are the same, so the text is only parsed
            // and re-emitted.
            userLessonEntity.localStartTime = AppUtils.reformatDate(
                userLessonEntity.startTime.replace("T", " ").replace("Z", ""),
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss"
            )
        }
        // Inside apply, diary is assigned its own value, so the stored diary is whatever the reply
        // carried.
        userLessonEntity.apply { diary = diary }.also {
            userLessonEntity.tags?.let {
                userLessonEntity.apply {
                    // tagsInDB keeps the string form of tags; when tags is null, the old tagsInDB
                    // is left as it was.
                    tagsInDB = userLessonEntity.tags?.toString()
                }
            }
            // When recordDao is null, nothing is stored, but the screen still leaves edit mode
            // below.
            activity.recordDao?.saveRecord(userLessonEntity)
        }
        activity.editing = false
        // The keyboard is hidden through the EditText's window token while that view is still
        // visible, before it is set to GONE.
        activity.inputMethodManager?.hideSoftInputFromWindow(activity.findViewById<EditText>(ResourceIds.et_diary).windowToken, 0)
        activity.findViewById<EditText>(ResourceIds.et_diary).visibility = android.view.View.GONE
        activity.findViewById<TextView>(ResourceIds.tv_diary).visibility = android.view.View.VISIBLE
        // The TextView is filled from the EditText's current text, not from the diary in the
        // reply.
        activity.findViewById<TextView>(ResourceIds.tv_diary).text = activity.findViewById<EditText>(ResourceIds.et_diary).text.toString()
        // Restores the normal toolbar: the menu icon and back arrow become visible and the menu
        // text is hidden.
        activity.findViewById<ImageView>(ResourceIds.iv_menu_icon).visibility = View.VISIBLE
        activity.findViewById<TextView>(ResourceIds.tv_menu_text).visibility = View.GONE
        activity.findViewById<ImageView>(ResourceIds.iv_back).visibility = View.VISIBLE
    }

}
