/*
 * Loads the editor's pick lessons from an RxJava stream of HTTP responses. A 2xx body is stored in
 * presenter.editorPickLessons, and onComplete then shows that stored list. Any other status code,
 * and any stream error mapped through ErrorHandler, is shown with showError. The subscription is
 * added to the presenter's composite so that it can be disposed.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.EditorPickLessonEntity
import cn.allenex.flowtime.mvp.presenter.EditorPickLessonPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class EditorPickLessonObserver(private val presenter: EditorPickLessonPresenter) : Observer<Any> {
    override fun onComplete() {
        // This runs even when onNext reported an error code, and then the list from before this
        // stream is shown.
        presenter.view?.showEditorPickLessons(presenter.editorPickLessons)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showError(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {
        val response = t as Response<*>
        // The range includes both ends, so 200 and 299 are treated as successes and 300 is not.
        if (IntRange(200, 299).contains(response.code())) {
            val editorPickLessons = response.body() as List<EditorPickLessonEntity>
            presenter.editorPickLessons = editorPickLessons
        } else {
            presenter.view?.showError(response.code().toString() + ":" + response.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
