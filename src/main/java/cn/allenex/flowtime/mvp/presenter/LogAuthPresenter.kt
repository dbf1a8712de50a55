/*
 * Keeps a log-auth result as a whole Retrofit Response, so the status stays with the body, next to
 * a view and a disposable container.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.LogAuthView
import cn.allenex.flowtime.mvp.model.LogAuthResult
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

class LogAuthPresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: LogAuthView? = null
    var logAuthResult: Response<LogAuthResult>? = null
}
