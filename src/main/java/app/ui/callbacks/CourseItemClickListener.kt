/*
 * Opens the detail screen for a course tapped in the collection list, after logging a
 * select-content event. The tapped position indexes the activity's courses list, and that entry is
 * looked up through CourseDao. The course's name, description, image, id and author id then go to
 * CourseDetailActivity as intent extras.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import app.util.AppUtils
import cn.allenex.flowtime.database.CourseDao
import cn.allenex.flowtime.ui.activity.CollectionDetailActivity
import cn.allenex.flowtime.ui.activity.CourseDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class CourseItemClickListener(private val activity: CollectionDetailActivity) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        AppUtils.logSelectContentEvent(activity, "701", "Course course")
        val courseDao = CourseDao(activity)
        // position is used directly as an index into activity.courses, so that list must line up
        // with the adapter's rows.
        val course = courseDao.findById(activity.courses[position])
        val intent = Intent(activity, CourseDetailActivity::class.java)
        intent.putExtra("courseName", course.getCourseName())
        intent.putExtra("courseDescription", course.getCourseDescription())
        intent.putExtra("courseImage", course.getCourseSourceImage())
        intent.putExtra("courseId", course.getCourseId())
        intent.putExtra("courseAuthorId", course.getAuthorId())
        activity.startActivity(intent)
    }
}
