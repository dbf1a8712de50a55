package app.mvp.view

import cn.allenex.flowtime.mvp.model.CourseEntity

/**
 * Shows one course entity; failures arrive through showError as text.
 */
interface CourseView:BaseView{
    fun showCourse(course:CourseEntity)
    fun showError(message:String)
}
