/*
 * Loads a teacher list for the presenter. onNext stores a 2xx body in presenter.teachers, and
 * onComplete then passes that field to the view, so the list appears only once the stream
 * completes. Non-2xx statuses and stream errors are reported through showError.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.database.model.Teacher
import cn.allenex.flowtime.mvp.presenter.TeacherPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class TeacherObserver(val presenter: TeacherPresenter) : Observer<Response<*>> {
    override fun onComplete() {
        // This reads the field rather than a value from this response, so after a non-2xx response
        // the view gets whatever list the field already held.
        presenter.view?.showTeachers(presenter.teachers)
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }

    override fun onNext(t: Response<*>) {
        when (t.code()) {
            in 200..299 -> {
                presenter.teachers = t.body() as List<Teacher>
            }
            else -> {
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
