/*
 * Handles taps on a category's lesson list. It logs a select-content event, sends non-premium
 * users to the upgrade screen for locked lessons, posts a click action and opens the meditation
 * player. Every value it uses comes from the CategoryFragment passed in, including the lesson
 * adapter, names and category id, and is read at the moment of the tap.
 */
package app.category

import android.content.Intent
import android.view.View
import app.player.ActionType
import app.config.SettingManager
import app.config.SharedConfig
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.ui.activity.MeditationActivity
import cn.allenex.flowtime.ui.activity.PremiumGoActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class CategoryLessonClickListener(val fragment: CategoryFragment) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The event id is categoryName followed by "02-" and the position, so position 3 in a
        // category named X gives "X02-3".
        AppUtils.logSelectContentEvent(
                fragment.activity!!,
                fragment.categoryName + "02-${position}",
                fragment.uriCategory + "子界面 分类课程-${position}"
        )
        var settingManager = SettingManager.getInstance()
        val data = fragment.lessonAdapter.getItem(position) as? NewLessonModel
        // Paid lessons that are not unlocked send non-premium users to the upgrade screen
        if (!settingManager.canAccessPremium() && !data!!.free&& !SharedConfig.indices.contains(data.id)) {
            fragment.startActivity(Intent(fragment.activity!!, PremiumGoActivity::class.java))
            return
        }
        // The click is posted only after the access check passes, using the foryou lessons title
        // as the list name.
        fragment.postUserAction(data!!.id, ActionType.CLICK.value, fragment.getString(R.string.foryou_lessons_title), position)
        // The extras identify the lesson, its file and its list position, and "guide" is sent as
        // meditationType for every lesson opened from here.
        val intent = Intent(fragment.activity, MeditationActivity::class.java)
        intent.putExtra("lessonId", data.id)
        intent.putExtra("lessonFileUrl", data.file)
        intent.putExtra("lessonName", data.name)
        intent.putExtra("categoryId", fragment.categoryId)
        intent.putExtra("meditationType", "guide")
        intent.putExtra("categoryName", fragment.uriCategory)
        intent.putExtra("listName", fragment.getString(R.string.foryou_lessons_title))
        intent.putExtra("listPos", position)
        fragment.startActivity(intent)
    }
}
