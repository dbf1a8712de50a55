/*
 * Loads a meditation from an RxJava stream of HTTP responses into presenter.meditation and shows
 * it once the stream completes. Only code 200 counts as success. Other codes and mapped stream
 * errors are shown with showError. The subscription goes into the presenter's composite so that it
 * can be disposed.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.presenter.GetUserLessonPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class MeditationObserver(private val presenter: GetUserLessonPresenter) : Observer<Any> {
    override fun onComplete() {
        if (presenter.meditation != null)
            // This is skipped when meditation is null, whether no 200 reply arrived or the body
            // was empty.
            presenter.view?.showMeditation(presenter.meditation!!)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showError(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {

        val response = t as Response<*>
        if (response.code() == 200) {
            // The cast is to the nullable type, so a 200 reply with no body stores null instead of
            // throwing, and onComplete then shows nothing.
            val meditationEntity = response.body() as MeditationEntity?
            presenter.meditation = meditationEntity
        } else {
            presenter.view?.showError(response.code().toString() + ":" + response.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
