/*
 * Shows the outcome of one reminder-settings request on the presenter's view. A 200 response body
 * is displayed as updated settings as soon as it arrives. Any other status or a stream error is
 * shown as error text, and completion does nothing.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.ReminderSettingEntity
import cn.allenex.flowtime.mvp.presenter.ReminderSettingPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class ReminderSettingObserver2(val presenter: ReminderSettingPresenter) : Observer<Response<*>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }

    override fun onNext(t: Response<*>) {
        // Only exactly 200 succeeds here, so other 2xx codes land in the error branch, for example
        // as "204:No Content".
        if (t.code() == 200) {
            presenter.view?.showUpdatedReminderSetting((t.body() as ReminderSettingEntity))
        } else {
            presenter.view?.showError(t.code().toString() + ":" + t.message())
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        var domainError = ErrorHandler.getInstance(presenter.context).mapError(e)
        val message = domainError.message
        presenter.view?.showError(if (message != null) message!! else domainError.toString())
    }

}
