package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.UserActionResultView
import cn.allenex.flowtime.mvp.model.UserActionResultEntity
import io.reactivex.disposables.CompositeDisposable

class UserActionPresenter(context: Context) {
    var view: UserActionResultView? = null
    val context: Context? = context
    /**
     * Set by the caller before the first request; the observers add their subscriptions to it.
     */
    lateinit var mCompositeDisposable: CompositeDisposable
    var userActionResult: UserActionResultEntity? =null

}
