/*
 * Presenter-view callback for the tag-feeling screen that acts only when an updated user lesson
 * comes back; the other callbacks do nothing. It dismisses the loading dialog, copies tags into
 * tagsInDB as a string and fills localStartTime from startTime. It then saves the lesson through
 * lessonRecordDao and has the activity show the selected tag.
 */
package app.ui.callbacks

import app.mvp.view.UserLessonView
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.ui.activity.MeditationTagFeelingActivity

class MeditationFeelingCallback(private val activity: MeditationTagFeelingActivity) : UserLessonView {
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
        // Without tags, the previous tagsInDB value is kept.
        userLessonEntity.tags?.let {
            userLessonEntity.apply {
                tagsInDB = userLessonEntity.tags?.toString()
            }
        }
        // The reply lacks the local-only localStartTime: set from startTime as the sync does.
        if (userLessonEntity.startTime != null) {
            // T and Z are stripped first, so text shaped like yyyy-MM-ddTHH:mm:ssZ matches the
            // yyyy-MM-dd HH:mm:ss input pattern.
            userLessonEntity.localStartTime = AppUtils.reformatDate(
                userLessonEntity.startTime.replace("T", " ").replace("Z", ""),
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss"
            )
        }
        // If lessonRecordDao is null, nothing is stored, but showSelectedTag still runs.
        activity.lessonRecordDao?.saveRecord(userLessonEntity)
        activity.showSelectedTag()
    }

}
