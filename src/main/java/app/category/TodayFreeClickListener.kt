/*
 * Handles taps on the For You fragment's today-free list. It logs a select-content event, resolves
 * the tapped entry to a lesson through the fragment's lesson DAO, posts a click action and opens
 * the meditation player. It reads the adapter, the DAO and the strings from the ForYouFragment
 * passed in.
 */
package app.category

import android.content.Intent
import android.view.View
import app.player.ActionType
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.MeditationActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class TodayFreeClickListener(val fragment: ForYouFragment) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The event id is "2904-" plus the position, for example "2904-3" for the fourth item, and
        // it is logged even when the lookup below finds nothing.
        AppUtils.logSelectContentEvent(
                fragment.activity!!,
                "2904-" + "$position",
                "Foryou子界面 Today's_free课程-" + "$position"
        )
        // Each entry of todayFreeAdapter.data is used as a lesson id and looked up in newLessonDao.
        // When no lesson is found, the tap does nothing, not even the user-action post.
        val lessonId = fragment.todayFreeAdapter.data[position]
        val selectedItem = fragment.newLessonDao.findById(lessonId)
        if (selectedItem != null) {
            fragment.postUserAction(
                    lessonId,
                    ActionType.CLICK.value,
                    fragment.getString(R.string.foryou_today_free_title),
                    position
            )
            // No access check or categoryId extra is applied here, and categoryName carries the
            // foryou title rather than a category.
            val intent = Intent(fragment.activity, MeditationActivity::class.java)
            intent.putExtra("lessonFileUrl", selectedItem.file)
            intent.putExtra("lessonName", selectedItem.name)
            intent.putExtra("lessonId", selectedItem.id)
            intent.putExtra("meditationType", "guide")
            intent.putExtra("categoryName", fragment.getString(R.string.foryou_title))
            intent.putExtra(
                    "listName",
                    fragment.getString(R.string.foryou_today_free_title)
            )
            intent.putExtra("listPos", position)
            fragment.startActivity(intent)
        }
    }
}
