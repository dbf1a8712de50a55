/*
 * Holds the view, the tag list and a disposable container for a tags screen.
 * createCompositeDisposable must run before mCompositeDisposable is read, since it is lateinit and
 * throws if unset. attachView only stores the view.
 */
package cn.allenex.flowtime.mvp.presenter

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import cn.allenex.flowtime.mvp.RetrofitHelper
import app.config.SettingManager
import android.content.Context
import app.mvp.view.UserTagView
import cn.allenex.flowtime.mvp.model.UserTagEntity
import io.reactivex.disposables.CompositeDisposable

class UserTagsPresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: UserTagView? = null
    var tags: List<UserTagEntity>? = null

    fun createCompositeDisposable() {
        mCompositeDisposable = CompositeDisposable()
    }

    fun attachView(view: UserTagView) {
        this.view = view
    }
}
