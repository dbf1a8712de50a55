/*
 * Keeps the course emitted by an RxJava stream on the presenter and shows it once the stream
 * completes. Items come as bare entities, not HTTP responses, so there is no status check here.
 * Stream errors are mapped through ErrorHandler and shown with showError.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.CourseEntity
import cn.allenex.flowtime.mvp.presenter.CourseListPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CourseObserver(private val presenter: CourseListPresenter) : Observer<Any> {
    override fun onComplete() {
        // course is set only in onNext, so a stream that completes without an item shows nothing.
        if (presenter.course != null)
            presenter.view?.showCourse(presenter.course!!)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showError(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {
        val course = t as CourseEntity
        presenter.course = course
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
