/*
 * Loads relaxing-sound lessons with the token stored in SettingManager and hands the reply to a
 * RelaxingSoundObserver that receives this presenter. initCompositeDisposable must run before
 * loading, since mCompositeDisposable is lateinit and reading it unset throws.
 */
package cn.allenex.flowtime.mvp.presenter

import app.mvp.observer.RelaxingSoundObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import cn.allenex.flowtime.mvp.RetrofitHelper
import app.config.SettingManager
import android.content.Context
import app.mvp.view.RelaxingSoundView
import cn.allenex.flowtime.mvp.model.RelaxingSoundEntity
import io.reactivex.disposables.CompositeDisposable

class RelaxingSoundPresenter(context: Context) {
    var view: RelaxingSoundView? = null
    val context: Context? = context
    /**
     * Set by the caller before the first request; the observers add their subscriptions to it.
     */
    lateinit var mCompositeDisposable: CompositeDisposable
    var relaxingSounds: List<RelaxingSoundEntity>? = null

    /**
     * Replaces any earlier container rather than clearing it, so subscriptions held by the old one
     * are no longer reachable from here.
     */
    fun initCompositeDisposable() {
        mCompositeDisposable = CompositeDisposable()
    }

    fun attachView(view: RelaxingSoundView) {
        this.view = view
    }

    fun loadRelaxingSound() {
        RetrofitHelper.getInstance(context).createRetrofitService()
            .getRelaxingSoundLesson(SettingManager.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RelaxingSoundObserver(this))
    }
}
