/*
 * Delivers subscription records to the presenter's view as soon as the response arrives, with
 * nothing stored on the presenter. onNext shows the body on status 200 and otherwise an info text.
 * onComplete does nothing, and onError shows ErrorHandler's message through showInfo.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.database.model.SubscriptionModel
import cn.allenex.flowtime.mvp.presenter.PurchasePresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class PurchaseObserver(val presenter: PurchasePresenter) : Observer<Any> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        val appException = ErrorHandler.getInstance(presenter.context).mapError(e)
        val view = presenter.view
        view?.showInfo(appException.message ?: appException.toString())
    }

    /**
     * Nothing is left to do here, because onNext already passed the result to the view.
     */
    override fun onComplete() {
    }

    override fun onNext(t: Any) {
        t as Response<*>
        // Only exactly 200 counts as success; a 201 "Created" would be shown as "201:Created".
        if (t.code() == 200) {
            presenter.view?.showSubscriptions(t.body() as List<SubscriptionModel>)
        } else {
            val view = presenter.view
            view?.showInfo(t.code().toString() + ":" + t.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.getCompositeDisposable().add(d)
    }
}
