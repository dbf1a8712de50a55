/*
 * Holds a TeacherView, the context, a lateinit disposable container and a list of Teacher, with no
 * methods of its own.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.TeacherView
import cn.allenex.flowtime.database.model.Teacher
import io.reactivex.disposables.CompositeDisposable

class TeacherPresenter(context: Context) {
    var view: TeacherView? = null
    val context: Context? = context
    lateinit var mCompositeDisposable: CompositeDisposable
    var teachers: List<Teacher>? = null

}
