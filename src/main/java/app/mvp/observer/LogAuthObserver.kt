/*
 * Acts as an RxJava observer for a log authorisation request and reports the outcome to the
 * presenter's view. onNext only stores the Retrofit response on the presenter, and onComplete
 * later reads it back to choose between the result view and an error text. A thrown failure goes
 * to onError, where ErrorHandler maps it to a message instead.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.LogAuthResult
import cn.allenex.flowtime.mvp.presenter.LogAuthPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class LogAuthObserver(val presenter: LogAuthPresenter) : Observer<Any> {
    override fun onNext(t: Any) {
        t as Response<*>
        // The response is stored whatever its status, because the status is only checked once the
        // stream completes.
        presenter.logAuthResult = t as Response<LogAuthResult>
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val appException = ErrorHandler.getInstance(presenter.context).mapError(e)
        val view = presenter.view
        view?.showError(appException.message ?: appException.toString())
    }

    override fun onComplete() {
        val logAuthResult = presenter.logAuthResult
        // Any status from 200 through 299 counts as success; a 404 whose message is "Not Found"
        // reaches the view as "404:Not Found".
        if (logAuthResult != null && logAuthResult.code() in 200..299) {
            presenter.view?.showLogAuthResult(logAuthResult.body() as LogAuthResult?)
        } else {
            presenter.view?.showError(
                presenter.logAuthResult!!.code().toString() + ":" + presenter.logAuthResult!!.message()
            )
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
