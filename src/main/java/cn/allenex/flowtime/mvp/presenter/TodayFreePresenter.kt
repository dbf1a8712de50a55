/*
 * Requests today's free lessons with the token stored in SettingManager and passes the reply to a
 * TodayFreeObserver constructed with this presenter. Call initCompositeDisposable and attachView
 * before loadTodayLesson, so the lateinit container is set and a view is present.
 */
package cn.allenex.flowtime.mvp.presenter

import app.mvp.observer.TodayFreeObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import cn.allenex.flowtime.mvp.RetrofitHelper
import app.config.SettingManager
import android.content.Context
import app.mvp.view.TodayFreeLessonView
import cn.allenex.flowtime.mvp.model.TodayFreeLessonEntity
import io.reactivex.disposables.CompositeDisposable

class TodayFreePresenter(context: Context) {
    var view: TodayFreeLessonView? = null
    val context: Context? = context
    /**
     * Set by the caller before the first request; the observers add their subscriptions to it.
     */
    lateinit var mCompositeDisposable: CompositeDisposable
    var todayFreeLesson:TodayFreeLessonEntity? =null

    fun initCompositeDisposable() {
        mCompositeDisposable = CompositeDisposable()
    }

    fun attachView(view: TodayFreeLessonView) {
        this.view = view
    }

    /**
     * Subscribing on the IO scheduler keeps the network call off the main thread, and observeOn
     * delivers results and errors back on the main thread.
     */
    fun loadTodayLesson() {
        RetrofitHelper.getInstance(context).createRetrofitService()
            .getTodayFreeLessons(SettingManager.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TodayFreeObserver(this))
    }
}
