/*
 * Holds a lesson list, an optional view and a disposable container for a presenter that declares
 * no methods.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.LessonView
import cn.allenex.flowtime.mvp.model.LessonEntity
import io.reactivex.disposables.CompositeDisposable

class LessonListPresenter(var context: Context) {
    var lessons: List<LessonEntity>? = null
    var view: LessonView? = null
    lateinit var mCompositeDisposable: CompositeDisposable
}
