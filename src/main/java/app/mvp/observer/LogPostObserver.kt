/*
 * Handles the response to a log upload request and hands the parsed result or an error text to the
 * presenter's view. onNext parks the Retrofit response in presenter.response, and onComplete
 * inspects it after the stream ends. Network or mapping failures skip that path and arrive at
 * onError, which shows ErrorHandler's message.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.LogPostResult
import cn.allenex.flowtime.mvp.presenter.LogPostPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class LogPostObserver(val presenter: LogPostPresenter) : Observer<Any> {
    override fun onNext(t: Any) {
        t as Response<*>
        presenter.response = t as Response<LogPostResult>
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val appException = ErrorHandler.getInstance(presenter.context).mapError(e)
        val view = presenter.view
        view?.showError(appException.message ?: appException.toString())
    }

    override fun onComplete() {
        val logPostResult = presenter.response
        // Success means a status in 200..299; the body may still be null and is passed on as such.
        if (logPostResult != null && logPostResult.code() in 200..299) {
            presenter.view?.showLogPostResult(logPostResult.body() as LogPostResult?)
        } else {
            presenter.view?.showError(
                presenter.response!!.code().toString() + ":" + presenter.response!!.message()
            )
        }
    }

    override fun onSubscribe(d: Disposable) {
        // Registering the subscription with the presenter's composite lets the presenter dispose
        // it together with its other requests.
        presenter.mCompositeDisposable.add(d)
    }
}
