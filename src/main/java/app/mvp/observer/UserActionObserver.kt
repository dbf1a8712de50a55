/*
 * Carries the result of a user action back to the view. A 2xx body is cast to
 * UserActionResultEntity and stored on the presenter, and onComplete then displays it. Error
 * statuses and stream errors are reported immediately via showError.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.UserActionResultEntity
import cn.allenex.flowtime.mvp.presenter.UserActionPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class UserActionObserver(val presenter: UserActionPresenter) : Observer<Response<*>> {
    override fun onComplete() {
        presenter.view?.showUserActionResult(presenter.userActionResult)
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }

    override fun onNext(t: Response<*>) {
        when (t.code()) {
            in 200..299 -> {
                presenter.userActionResult = (t.body() as UserActionResultEntity)
            }
            else -> {
                presenter.view?.showError(t.code().toString() + ":" + t.message())
            }
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // ErrorHandler maps the throwable using the presenter's context. The mapped message is
        // shown, falling back to the mapped error's toString when the message is null.
        var domainError = ErrorHandler.getInstance(presenter.context).mapError(e)
        val message = domainError.message
        presenter.view?.showError(if (message != null) message!! else domainError.toString())
    }
}
