/*
 * Shows the user's reminder setting directly from onNext, without storing it on the presenter. A
 * status other than exactly 200 becomes a warning such as "404:Not Found". Thrown failures go
 * through ErrorHandler to showWarning.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.ReminderSettingEntity
import cn.allenex.flowtime.mvp.presenter.ReminderSettingPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class ReminderSettingObserver(val presenter: ReminderSettingPresenter) : Observer<Any> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        val appException = ErrorHandler.getInstance(presenter.context).mapError(e)
        val view = presenter.view
        view?.showWarning(appException.message ?: appException.toString())
    }

    /**
     * The result was already delivered in onNext, so completion needs no action.
     */
    override fun onComplete() {
    }

    override fun onNext(t: Any) {
        t as Response<*>
        if (t.code() == 200) {
            presenter.view?.showReminderSetting(t.body() as ReminderSettingEntity)
        } else {
            val view = presenter.view
            view?.showWarning(t.code().toString() + ":" + t.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
