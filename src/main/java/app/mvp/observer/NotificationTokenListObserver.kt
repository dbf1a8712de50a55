/*
 * Fetches notification tokens and passes them to the view directly from onNext, so nothing is kept
 * on the presenter and onComplete has no work left. Bad status codes and mapped stream errors are
 * shown as warnings. The subscription is added to the presenter's compositeDisposable.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.NotificationTokenEntity
import cn.allenex.flowtime.mvp.presenter.UserNotificationTokenPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class NotificationTokenListObserver(private val presenter: UserNotificationTokenPresenter) : Observer<Any> {
    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showWarning(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {
        val response = t as Response<*>
        // Only code 200 is accepted. A 404 reply, for example, becomes the warning "404:" plus the
        // reason phrase.
        if (response.code() == 200) {
            val tokens = response.body()
            presenter.view?.showTokens(tokens as List<NotificationTokenEntity>)
        } else {
            presenter.view?.showWarning(response.code().toString() + ":" + response.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.compositeDisposable.add(d)
    }

}
