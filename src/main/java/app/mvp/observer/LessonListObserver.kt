/*
 * Keeps the lesson list emitted by an RxJava stream on the presenter and shows it once the stream
 * completes. Items are bare lists, not HTTP responses, so no status code is checked. Stream errors
 * are mapped through ErrorHandler and then shown with showError.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.LessonEntity
import cn.allenex.flowtime.mvp.presenter.LessonListPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LessonListObserver(private val presenter: LessonListPresenter) : Observer<Any> {
    override fun onComplete() {
        // lessons is set only in onNext, so a stream that completes without an item shows nothing.
        if (presenter.lessons != null)
            presenter.view?.showLessons(presenter.lessons!!)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showError(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {
        val lessons = t as List<LessonEntity>
        presenter.lessons = lessons
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
