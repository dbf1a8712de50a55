package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.TeacherView
import cn.allenex.flowtime.database.model.Teacher
import l1.b.a0.b

class TeacherPresenter(context: Context) {
    var view: TeacherView? = null
    /**
     * context is held as nullable even though the constructor requires a non-null value.
     */
    private val context: Context? = context
    private var compositeDisposable : b?=null
    var teachers: List<Teacher>? = null

}
