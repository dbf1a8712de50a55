/*
 * Feeds an RxJava stream of app version responses into the presenter's view. onSubscribe adds the
 * subscription to the presenter's composite. onNext keeps a successful body in presenter.versions,
 * and onComplete shows that stored list, so the view gets it only once the stream ends. Stream
 * errors and bad status codes go to showError.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.AppVersionEntity
import cn.allenex.flowtime.mvp.presenter.AppUpdatePresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class AppUpdateObserver(private val presenter: AppUpdatePresenter) : Observer<Any> {
    override fun onComplete() {
        presenter.view?.showAppVersions(presenter.versions)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showError(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {
        val response = t as Response<*>
        // Only code 200 is accepted. A 204 reply, for example, goes to showError as "204:" plus
        // the reason phrase and leaves versions as it was.
        if (response.code() == 200) {
            val versions = response.body()
            presenter.versions = versions as List<AppVersionEntity>
        } else {
            presenter.view?.showError(response.code().toString() + ":" + response.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }

}
