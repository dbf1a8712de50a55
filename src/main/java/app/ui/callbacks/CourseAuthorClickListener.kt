/*
 * Opens AuthorActivity from the course detail screen, passing the author's image and the
 * activity's author name and description as extras. When the activity's author is null, the click
 * only logs the event.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.ui.activity.AuthorActivity
import cn.allenex.flowtime.ui.activity.CourseDetailActivity

class CourseAuthorClickListener(private val activity: CourseDetailActivity) : View.OnClickListener {
    override fun onClick(it: View?) {
        AppUtils.logSelectContentEvent(activity,"601","Course 查看作者")
        activity.author?.let {
            val intent = Intent(activity, AuthorActivity::class.java)
            intent.putExtra("authorImage", it.image)
            intent.putExtra("authorName", activity.authorName)
            intent.putExtra("authorDescription", activity.authorDescription)
            activity.startActivity(intent)
        }
    }
}
