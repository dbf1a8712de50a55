/*
 * Feeds an RxJava stream of firmware version responses into the presenter's view. onSubscribe adds
 * the subscription to the presenter's composite, and onNext keeps a successful body in
 * presenter.firmwareVersions. onComplete then shows that stored list, so the view gets it only
 * once the stream ends. Stream errors and bad status codes go to showError.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.FirmwareVersionEntity
import cn.allenex.flowtime.mvp.presenter.FirmwareUpdatePresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class FirmwareUpdateObserver(private val presenter: FirmwareUpdatePresenter) : Observer<Any> {
    override fun onComplete() {
        presenter.view?.showFirmwareVersions(presenter.firmwareVersions)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showError(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {
        val response = t as Response<*>
        // Only code 200 is accepted. A 201 reply goes to showError as "201:" plus the reason
        // phrase and leaves firmwareVersions unchanged.
        if (response.code() == 200) {
            val versions = response.body()
            presenter.firmwareVersions = versions as List<FirmwareVersionEntity>
        } else {
            presenter.view?.showError(response.code().toString() + ":" + response.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }

}
