/*
 * Receives the detail of a posted user lesson and shows it through the presenter's view. onNext
 * stores a 2xx body on the presenter or shows a "code:message" text. onComplete then displays the
 * stored lesson, and onError maps failures through ErrorHandler. This observer reports problems
 * with showMessage rather than showError.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.mvp.presenter.PostUserLessonPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class PostUserLessonDetailObserver(val presenter: PostUserLessonPresenter) : Observer<Any> {
    override fun onNext(t: Any) {
        t as Response<*>
        if (t.code() in 200..299) {
            // The body may be null here, and a null is stored as such.
            presenter.userLesson = t.body() as UserLessonEntity?
        } else {
            val view = presenter.view
            view?.showMessage(t.code().toString() + ":" + t.message())
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val appException = ErrorHandler.getInstance(presenter.context).mapError(e)
        val view = presenter.view
        view?.showMessage(appException.message ?: appException.toString())
    }

    override fun onComplete() {
        val userLesson = presenter.userLesson
        // A null lesson, whether from an empty body or from an error status, leads to no view call
        // at all.
        if (userLesson != null) {
            presenter.view?.showUserLesson(userLesson)
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.getCompositeDisposable().add(d)
    }
}
