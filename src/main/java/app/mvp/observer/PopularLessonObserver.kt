/*
 * Fetches popular lessons, storing a 2xx body as presenter.lessons in onNext and handing that
 * field to the view in onComplete. A non-2xx status is shown as "code:message", for example
 * "500:Internal Server Error". Failures in the stream go through ErrorHandler in onError.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.PopularLessonsEntity
import cn.allenex.flowtime.mvp.presenter.PopularLessonPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class PopularLessonObserver(val presenter: PopularLessonPresenter) : Observer<Any> {
    override fun onNext(t: Any) {
        t as Response<*>
        if (t.code() in 200..299) {
            presenter.lessons = t.body() as List<PopularLessonsEntity>
        } else {
            val view = presenter.view
            view?.showError(t.code().toString() + ":" + t.message())
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val appException = ErrorHandler.getInstance(presenter.context).mapError(e)
        val view = presenter.view
        view?.showError(appException.message ?: appException.toString())
    }

    override fun onComplete() {
        // The view gets presenter.lessons on every completion, including after a non-2xx status
        // when nothing new was stored.
        presenter.view?.showPopularLessons(presenter.lessons)
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
