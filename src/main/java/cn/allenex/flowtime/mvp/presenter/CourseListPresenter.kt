package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.CourseView
import cn.allenex.flowtime.mvp.model.CourseEntity
import io.reactivex.disposables.CompositeDisposable

/**
 * Plain holder of view, course and disposable fields; no methods act on them.
 */
class CourseListPresenter (var context: Context){
    var view: CourseView? = null
    var course: CourseEntity? = null
    var compositeDisposable: CompositeDisposable? = null
}
