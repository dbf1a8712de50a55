/*
 * Opens a recommended lesson when its list item is tapped. It logs the selection and looks the
 * lesson up locally. It then starts the meditation player with the lesson's details, or the
 * premium screen when the user lacks access.
 */
package app.category

import android.content.Intent
import android.view.View
import app.config.SettingManager
import app.config.SharedConfig
import app.player.ActionType
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.MeditationActivity
import cn.allenex.flowtime.ui.activity.PremiumGoActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class RecommendLessonItemClickListener(private val fragment: CategoryFragment) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The event id joins categoryName, "01-" and the position, so position 2 in a category
        // named X gives X01-2.
        AppUtils.logSelectContentEvent(fragment.activity!!, fragment.categoryName + "01-$position", "${fragment.uriCategory}子界面 推荐课程-$position")

        // A lesson id with no local record makes the tap do nothing, while a null adapter item
        // throws.
        val lesson = fragment.lessonDao.findById(fragment.recommendAdapter.getItem(position)!!.lesson) ?: return
        // Access is granted by premium rights, by a free lesson, or by the lesson id being listed
        // in SharedConfig.indices.
        if (SettingManager.getInstance().canAccessPremium || lesson.free || SharedConfig.indices.contains(lesson.id)) {
            // The click is reported before the player starts, with the recommend title as list
            // name and the tapped position.
            fragment.postUserAction(lesson.id, ActionType.CLICK.value, fragment.getString(R.string.foryou_recommend_title), position)
            fragment.startActivity(Intent(fragment.activity, MeditationActivity::class.java).apply {
                putExtra("lessonId", lesson.id)
                putExtra("lessonFileUrl", lesson.file)
                putExtra("lessonName", lesson.name)
                putExtra("categoryId", fragment.categoryId)
                putExtra("categoryName", fragment.uriCategory)
                putExtra("listName", fragment.getString(R.string.foryou_recommend_title))
                putExtra("listPos", position)
                // meditationType is fixed to "guide" for every lesson opened from this list.
                putExtra("meditationType", "guide")
            })
        } else fragment.startActivity(Intent(fragment.activity!!, PremiumGoActivity::class.java))
    }
}
