/*
 * Handles taps on the For You fragment's recommended lessons. It logs the tap, looks the lesson up
 * in the local database by the id held in the recommendation, then either opens the guided
 * meditation player or sends the user to the premium page. Access is granted when settings allow
 * premium, the lesson is free, or its id is in the shared index set.
 */
package app.category

import android.content.Intent
import android.view.View
import app.util.AppUtils
import app.player.ActionType
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.ui.activity.MeditationActivity
import cn.allenex.flowtime.ui.activity.PremiumGoActivity
import app.config.SettingManager
import app.config.SharedConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class RecommendLessonClick(private val fragment: ForYouFragment) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The event id and label carry the tapped position, for example 2901-3 for the fourth
        // card.
        AppUtils.logSelectContentEvent(fragment.activity!!, "2901-$position", "Foryou子界面 推荐课程-$position")
        val item = fragment.recommendLessons[position].lesson
        val currentLesson: NewLessonModel? = fragment.newLessonDao.findById(item)
        // A recommendation whose lesson is not in the local database is ignored without feedback.
        if (null != currentLesson) {
            // Locked lessons open the premium page unless the user is pro or the lesson is free
            if (SettingManager.getInstance().canAccessPremium() || currentLesson.free || SharedConfig.indices.contains(
                    currentLesson.id
                )
            ) {
                // Reports the click with the recommend list title and position before navigating.
                val lessonId = currentLesson.id!!
                fragment.postUserAction(
                    lessonId,
                    ActionType.CLICK.value, fragment.getString(R.string.foryou_recommend_title), position
                )
                // The extras mark this as a guided session and record which list and position it
                // came from.
                val intent = Intent(fragment.activity, MeditationActivity::class.java)
                intent.putExtra(
                    "lessonFileUrl",
                    currentLesson.file
                )
                intent.putExtra("lessonName", currentLesson.name)
                intent.putExtra("meditationType", "guide")
                intent.putExtra("lessonId", currentLesson.id)
                intent.putExtra("categoryName", fragment.getString(R.string.foryou_title))
                intent.putExtra("listName", fragment.getString(R.string.foryou_recommend_title))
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
}
