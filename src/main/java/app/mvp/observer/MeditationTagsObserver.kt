/*
 * Loads meditation tags for the presenter, keeping the list on the presenter and showing it to the
 * view when the stream completes. onNext filters the Retrofit response and reports non-200
 * statuses as "code:message" right away. onError reports failures through ErrorHandler.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.MeditationTagsEntity
import cn.allenex.flowtime.mvp.presenter.MeditationTagsPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class MeditationTagsObserver(val presenter: MeditationTagsPresenter) : Observer<Any> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        val appException = ErrorHandler.getInstance(presenter.context).mapError(e)
        val view = presenter.view
        view?.showError(appException.message ?: appException.toString())
    }

    override fun onComplete() {
        // The view receives presenter.tags whatever status onNext saw, so it gets the value held
        // from before if nothing new was stored.
        presenter.view?.showMeditationTags(presenter.tags)
    }

    override fun onNext(t: Any) {
        t as Response<*>
        // Only exactly 200 is accepted here; a 204 is reported as an error.
        if (t.code() == 200) {
            // A null or empty list leaves the previously stored tags untouched.
            if (t.body() != null && (t.body() as List<*>).isNotEmpty()) {
                presenter.tags = t.body() as List<MeditationTagsEntity>
            }
        } else {
            val view = presenter.view
            view?.showError(t.code().toString() + ":" + t.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
