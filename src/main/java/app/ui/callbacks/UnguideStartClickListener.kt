/*
 * Starts an unguided session from UnguidePreSettingsActivity. Every click logs a select-content
 * event, then reads the lesson from the shared reference; when it is null, nothing more happens.
 * If the lesson is open to the user, the session screen starts with the activity's sound,
 * background image and lesson details, and this screen finishes. Otherwise the premium screen
 * opens on top.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import app.config.SettingManager as SettingStore
import app.config.SharedConfig
import app.util.AppUtils
import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.ui.activity.MeditationWithoutGuideActivity
import cn.allenex.flowtime.ui.activity.PremiumGoActivity
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity
import kotlin.jvm.internal.Ref

class UnguideStartClickListener(
    private val activity: UnguidePreSettingsActivity,
    private val lessonHolder: Ref.ObjectRef<NewLessonModel?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.logSelectContentEvent(
            activity,
            "5309",
            "Journal 开始（解锁）"
        )
        val lessonModel = lessonHolder.element
        if (lessonModel != null) {
            // Any one of three conditions grants access: premium access in the settings store, a
            // free lesson, or the lesson id appearing in SharedConfig.indices.
            if (SettingStore.getInstance().canAccessPremium() || lessonModel.free || lessonModel.id in SharedConfig.indices) {
                val intent =
                    Intent(activity, MeditationWithoutGuideActivity::class.java)
                intent.putExtra("hasSound", activity.hasSound)
                intent.putExtra("isUnguide", true)
                intent.putExtra("soundFileUrl", activity.soundFileUrl)
                intent.putExtra("bgImageUrl", activity.bgImageUrl)
                intent.putExtra("unguideCourseId", activity.courseId)
                intent.putExtra("unguideLessonId", activity.lessonId)
                intent.putExtra("unguideLessonName", activity.lessonName)
                activity.startActivity(intent)
                // The screen finishes only on this path, so backing out of the premium screen
                // returns to these settings.
                activity.finish()
            } else {
                activity.startActivity(
                    Intent(activity, PremiumGoActivity::class.java)
                )
            }
        }
    }
}
