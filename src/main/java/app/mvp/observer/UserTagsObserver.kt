/*
 * Loads user tags from an RxJava stream of HTTP responses. A 2xx body is stored in presenter.tags,
 * and onComplete then shows that stored list. Other codes, and stream errors mapped through
 * ErrorHandler, are shown with showError. The subscription is added to the presenter's composite.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.UserTagEntity
import cn.allenex.flowtime.mvp.presenter.UserTagsPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class UserTagsObserver(private val presenter: UserTagsPresenter) : Observer<Any> {
    override fun onComplete() {
        // This runs even after an error code, and then the tags held from before this stream are
        // shown.
        presenter.view?.showUserTags(presenter.tags)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showError(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {
        val response = t as Response<*>
        // The range includes both ends: 200 to 299 store the body, and 300 goes to showError as
        // "300:" plus the reason phrase.
        if (IntRange(200, 299).contains(response.code())) {
            val tags = response.body() as List<UserTagEntity>
            presenter.tags = tags
        } else {
            presenter.view?.showError(response.code().toString() + ":" + response.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
