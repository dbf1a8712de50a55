/*
 * Opens a lesson picked from the course detail list. After logging a selection event, it either
 * sends a user without premium access on a locked lesson to the premium screen, or starts the
 * meditation screen with the course and lesson details as extras.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import app.config.SettingManager
import app.util.AppUtils
import cn.allenex.flowtime.mvp.model.LessonEntity
import cn.allenex.flowtime.ui.activity.CourseDetailActivity
import cn.allenex.flowtime.ui.activity.MeditationActivity
import cn.allenex.flowtime.ui.activity.PremiumGoActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class CourseLessonClickListener(private val courseActivity: CourseDetailActivity): OnItemClickListener() {

    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        AppUtils.logSelectContentEvent(courseActivity,"602","Course \u9009\u62e9\u8bfe\u7a0b")
        // A lesson that is not free needs premium access; without it the premium screen opens and
        // the return skips the meditation launch.
        if (!(courseActivity.lessonAdapter.getItem(position)!! as LessonEntity).isIs_free && !SettingManager.getInstance().canAccessPremium) {
            courseActivity.startActivity(Intent(courseActivity, PremiumGoActivity::class.java))
            return
        }
        // The lesson is read from the adapter at the clicked position for each extra, so that
        // position must still hold a lesson; meditationType is fixed to guide.
        val intent = Intent(courseActivity, MeditationActivity::class.java)
        intent.putExtra("courseId", courseActivity.courseId)
        intent.putExtra("lessonId", (courseActivity.lessonAdapter.getItem(position)!! as LessonEntity).id)
        intent.putExtra("lessonFileUrl", (courseActivity.lessonAdapter.getItem(position)!! as LessonEntity).file)
        intent.putExtra("lessonName", (courseActivity.lessonAdapter.getItem(position)!! as LessonEntity).name)
        intent.putExtra("courseName", courseActivity.courseName)
        intent.putExtra("meditationType", "guide")
        courseActivity.startActivity(intent)
    }
}
