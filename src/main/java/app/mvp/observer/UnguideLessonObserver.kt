/*
 * Retrieves unguided lessons. A 2xx list body is stored in presenter.unguideLessons during onNext,
 * and onComplete shows that stored list, so the view is updated only when the stream finishes.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.UnguideLessonEntity
import cn.allenex.flowtime.mvp.presenter.UnguideLessonPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class UnguideLessonObserver(val presenter: UnguideLessonPresenter) : Observer<Response<*>> {
    override fun onComplete() {
        presenter.view?.showUnguideLessons(presenter.unguideLessons)
    }

    override fun onSubscribe(d: Disposable) {
        // Registering with mCompositeDisposable lets the presenter dispose this request along with
        // its other subscriptions.
        presenter.mCompositeDisposable.add(d)
    }

    override fun onNext(t: Response<*>) {
        when (t.code()) {
            in 200..299 -> {
                presenter.unguideLessons = (t.body() as List<UnguideLessonEntity>)
            }
            else -> {
                // For example, a 500 response is shown as "500:" followed by the response's status
                // message.
                presenter.view?.showError(t.code().toString() + ":" + t.message())
            }
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        var domainError = ErrorHandler.getInstance(presenter.context).mapError(e)
        val message = domainError.message
        presenter.view?.showError(if (message != null) message!! else domainError.toString())
    }
}
