/*
 * Handles a single notification token reply by passing it straight to the view's showUpdatedToken
 * from onNext. Nothing is stored on the presenter, so onComplete is empty. Bad status codes and
 * mapped stream errors go to showMessage. The subscription is added to the presenter's
 * compositeDisposable.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.NotificationTokenEntity
import cn.allenex.flowtime.mvp.presenter.UserNotificationTokenPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class NotificationTokenObserver(private val presenter: UserNotificationTokenPresenter) : Observer<Any> {
    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showMessage(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {
        val response = t as Response<*>
        // Only code 200 is accepted. A 201 reply, for example, is reported as "201:" plus the
        // reason phrase, not shown as a token.
        if (response.code() == 200) {
            val token = response.body()
            presenter.view?.showUpdatedToken(token as NotificationTokenEntity)
        } else {
            presenter.view?.showMessage(response.code().toString() + ":" + response.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.compositeDisposable.add(d)
    }

}
