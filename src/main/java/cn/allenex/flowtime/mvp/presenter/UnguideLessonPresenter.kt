/*
 * Requests unguided lessons with the token stored in SettingManager and passes the reply to an
 * UnguideLessonObserver constructed with this presenter. initCompositeDisposable and attachView
 * should be called first, so the lateinit container is set and a view can receive results.
 */
package cn.allenex.flowtime.mvp.presenter

import app.mvp.observer.UnguideLessonObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import cn.allenex.flowtime.mvp.RetrofitHelper
import app.config.SettingManager
import android.content.Context
import app.mvp.view.UnguideLessonView
import cn.allenex.flowtime.mvp.model.UnguideLessonEntity
import io.reactivex.disposables.CompositeDisposable

class UnguideLessonPresenter(context: Context) {
    var view: UnguideLessonView? = null
    val context: Context? = context
    /**
     * Set by the caller before the first request; the observers add their subscriptions to it.
     */
    lateinit var mCompositeDisposable: CompositeDisposable
    var unguideLessons: List<UnguideLessonEntity>? = null

    /**
     * Installs a new container each time, dropping the reference to any earlier one without
     * disposing what it held.
     */
    fun initCompositeDisposable() {
        mCompositeDisposable = CompositeDisposable()
    }

    fun attachView(view: UnguideLessonView) {
        this.view = view
    }

    fun loadUnguideLesson() {
        RetrofitHelper.getInstance(context).createRetrofitService()
            .getUnguideLesson(SettingManager.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UnguideLessonObserver(this))
    }
}
