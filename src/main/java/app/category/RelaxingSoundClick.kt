/*
 * Handles taps on the For You fragment's relaxing-sound list. It logs the tap and resolves the
 * adapter's entity to a local lesson. It then opens the unguided pre-settings screen with the
 * lesson's background image and sound file, or the premium page when the lesson is locked. The
 * access test matches the one used for recommended lessons.
 */
package app.category

import android.content.Intent
import android.view.View
import app.util.AppUtils
import app.player.ActionType
import app.config.SettingManager
import app.config.SharedConfig
import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.RelaxingSoundEntity
import cn.allenex.flowtime.ui.activity.PremiumGoActivity
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class RelaxingSoundClick(private val fragment: ForYouFragment) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //日志
        AppUtils.logSelectContentEvent(fragment.activity!!, "2903-$position", "Foryou子界面 背景音课程-$position")
        // getItem must return an entity for the tapped position; !! throws on null.
        val relaxEntity = fragment.relaxingSoundAdapter.getItem(position)!!
        val item: RelaxingSoundEntity = relaxEntity
        // Returns without navigating when the lesson is missing from the local database.
        val currentLesson = fragment.newLessonDao.findById(item.lesson) ?: return
        if (SettingManager.getInstance().canAccessPremium() || currentLesson.free || SharedConfig.indices.contains(currentLesson.id)) {
            val lessonId = currentLesson.id!!
            fragment.postUserAction(
                lessonId,
                ActionType.CLICK.value, fragment.getString(R.string.foryou_relaxing_sounds_title), position
            )
            // Unguided extras use their own keys, unguideLessonId and unguideLessonName, unlike
            // the guided player's lessonId and lessonName.
            val intent = Intent(fragment.activity!!, UnguidePreSettingsActivity::class.java)
            intent.putExtra(
                "bgImageUrl",
                currentLesson.backgroundImage
            )
            intent.putExtra(
                "soundFileUrl",
                currentLesson.file
            )
            // Sounds from this list always set hasSound to true.
            intent.putExtra("hasSound", true)
            intent.putExtra("unguideLessonId", currentLesson.id)
            intent.putExtra("unguideLessonName", currentLesson.name)
            intent.putExtra("categoryName", fragment.getString(R.string.foryou_title))
            intent.putExtra("listName", fragment.getString(R.string.foryou_relaxing_sounds_title))
            intent.putExtra("listPos", position)

            fragment.startActivity(intent)
        } else {
            val intent = Intent(
                fragment.activity!!,
                PremiumGoActivity::class.java
            )
            fragment.startActivity(intent)
        }
    }
}
