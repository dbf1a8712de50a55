/*
 * Loads popular lessons for an attached view. Callers run initCompositeDisposable and attachView
 * first. loadPopularLessons then sends the request with the stored token on an IO thread and
 * passes replies, on the main thread, to a PopularLessonObserver given this presenter.
 */
package cn.allenex.flowtime.mvp.presenter

import app.mvp.observer.PopularLessonObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import cn.allenex.flowtime.mvp.RetrofitHelper
import app.config.SettingManager
import android.content.Context

import cn.allenex.flowtime.mvp.model.PopularLessonsEntity

import app.mvp.view.PopularLessonsView

import io.reactivex.disposables.CompositeDisposable

class PopularLessonPresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: PopularLessonsView? = null
    var lessons: List<PopularLessonsEntity>? = null

    fun initCompositeDisposable() {
        mCompositeDisposable = CompositeDisposable()
    }

    fun attachView(view: PopularLessonsView) {
        this.view = view
    }

    fun loadPopularLessons() {
        // Result handling lives entirely in the observer, which gets this presenter to reach its
        // view and fields.
        RetrofitHelper.getInstance(context).createRetrofitService()
            .getPopularLesson(SettingManager.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PopularLessonObserver(this))
    }
}
