/*
 * Submits a redeem code result to the view. onNext keeps a 2xx body as presenter.redeemCode or
 * shows the status with the server's error body. onComplete shows the stored result, and onError
 * reports failures mapped by ErrorHandler.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.RedeemCodeEntity
import cn.allenex.flowtime.mvp.presenter.RedeemCodePresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class RedeemCodeObserver(val presenter: RedeemCodePresenter) : Observer<Any> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        val appException = ErrorHandler.getInstance(presenter.context).mapError(e)
        presenter.view?.showError(appException.message ?: appException.toString())
    }

    override fun onComplete() {
        val redeemResult = presenter.redeemCode
        // No view call happens if the code stayed null, as after an error status or a null body.
        if (redeemResult != null) {
            presenter.view?.showRedeemCode(redeemResult)
        }
    }


    override fun onNext(t: Any) {
        t as Response<*>
        if (t.code() in 200..299) {
            presenter.redeemCode = t.body() as RedeemCodeEntity?
        } else {
            // errorBody().string() reads the body stream, so the error text can be read from it
            // only once.
            val view = presenter.view
            // the server's error body is shown instead of the status message
            view?.showError(t.code().toString() + ":" + t.errorBody()?.string())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
