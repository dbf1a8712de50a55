// CollectionDetailActivity's course view: when a course of the collection is not stored locally, the backend's course list of the collection fills the screen.
package app.ui.callbacks

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.mvp.view.CourseView
import app.ui.adapter.CourseEntityAdapter
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.CourseEntity
import cn.allenex.flowtime.ui.activity.CollectionDetailActivity

class CollectionDetailCallback(private val activity: CollectionDetailActivity) : CourseView {
    override fun showCourse(course: CourseEntity?) {
        // Dismissed first on both paths, so the dialog never stays over the result.
        activity.loadingDialog.dismiss()
        // CourseEntityAdapter stores each course it binds, so a tap on a row finds it through
        // CourseDao afterwards.
        activity.listAdapter = CourseEntityAdapter(course?.results ?: listOf())
        // A null course or null results gives an empty list, so only the header row shows.
        activity.listAdapter.addHeaderView(activity.headView, -1, LinearLayout.VERTICAL)
        // The new adapter replaces whatever the list held before, so a repeated answer rebuilds it
        // rather than appending.
        activity.findViewById<RecyclerView>(R.id.rv_course_vertical_list).adapter = activity.listAdapter
    }

    override fun showError(message: String?) {
        // The dialog closes before the toast, and the current list is left as it was.
        activity.loadingDialog.dismiss()
        // The message is shown exactly as the presenter passed it.
        AppUtils.showToast(activity, message)
    }
}
