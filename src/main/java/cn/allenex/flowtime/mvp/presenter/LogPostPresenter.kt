/*
 * Holds only state for posting a log: a context, an uninitialized disposable set, an optional view
 * and a stored response.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context

import cn.allenex.flowtime.mvp.model.LogPostResult

import app.mvp.view.LogPostView

import io.reactivex.disposables.CompositeDisposable

import retrofit2.Response

class LogPostPresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: LogPostView? = null
    var response: Response<LogPostResult>? = null
}
