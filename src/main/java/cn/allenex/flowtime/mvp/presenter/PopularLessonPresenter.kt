package cn.allenex.flowtime.mvp.presenter

import android.content.Context

import cn.allenex.flowtime.mvp.model.PopularLessonsEntity

import app.mvp.view.PopularLessonsView

import io.reactivex.disposables.CompositeDisposable

/**
 * State holder only: every field starts null and this class defines no methods.
 */
class PopularLessonPresenter(var context: Context) {
    var compositeDisposable: CompositeDisposable? = null
    var view: PopularLessonsView? = null
    var lessons: List<PopularLessonsEntity>? = null
}
