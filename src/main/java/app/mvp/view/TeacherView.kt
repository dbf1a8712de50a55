package app.mvp.view

import cn.allenex.flowtime.database.model.Teacher

/**
 * TeacherObserver calls showTeachers on completion and showError for non-2xx codes.
 */
interface TeacherView : BaseView{
    fun showError(message:String)
    fun showTeachers(teachers:List<Teacher>)
}
