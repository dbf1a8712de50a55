/*
 * Loads relaxing sounds and shows them to the view. onNext stores a 2xx body as
 * presenter.relaxingSounds or shows "code:message", and onComplete always passes the stored field
 * to the view. onError maps thrown failures through ErrorHandler.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.RelaxingSoundEntity
import cn.allenex.flowtime.mvp.presenter.RelaxingSoundPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class RelaxingSoundObserver(val presenter: RelaxingSoundPresenter) : Observer<Any> {
    override fun onNext(t: Any) {
        t as Response<*>
        if (t.code() in 200..299) {
            // The cast is to a non-null list type, so the body is expected to be present on
            // success.
            presenter.relaxingSounds = t.body() as List<RelaxingSoundEntity>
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
        // This runs after an error status too, so the view then receives whatever
        // presenter.relaxingSounds held before.
        presenter.view?.showRelaxingSounds(presenter.relaxingSounds)
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }

}
