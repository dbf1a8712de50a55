/*
 * Loads the user's goal. A 2xx body is stored in presenter.userGoal during onNext, and onComplete
 * shows that field via showGoal. The subscription is added to the presenter's composite
 * disposable, and non-2xx codes or thrown errors become error text for the view.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.presenter.UserGoalPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class UserGoalObserver(val presenter: UserGoalPresenter) : Observer<Response<*>> {
    override fun onComplete() {
        presenter.view?.showGoal(presenter.userGoal)
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }

    override fun onNext(t: Response<*>) {
        // Any status from 200 to 299 counts as success, so 201 stores the body while 400 is
        // reported as "400:" plus the status message.
        when (t.code()) {
            in 200..299 -> {
                presenter.userGoal = (t.body() as UserGoalEntity)
            }
            else -> {
                presenter.view?.showError(t.code().toString() + ":" + t.message())
            }
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        var domainError = ErrorHandler.getInstance(presenter.context).mapError(e)
        val message = domainError.message
        presenter.view?.showError(if (message != null) message!! else domainError.toString())
    }
}
