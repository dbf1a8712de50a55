/*
 * Reports the result of saving a user lesson's meditation, showing problems as warnings rather
 * than errors. onNext only stores the Retrofit response on the presenter, and onComplete decides
 * success by a 200..299 status. onError turns thrown failures into a warning through ErrorHandler.
 * It writes the same presenter.response field as the meditation observer for this presenter.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.presenter.PostUserLessonPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class PostUserLessonSaveObserver(val presenter: PostUserLessonPresenter) : Observer<Any> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        val appException = ErrorHandler.getInstance(presenter.context).mapError(e)
        val view = presenter.view
        view?.showWarning(appException.message ?: appException.toString())
    }

    override fun onComplete() {
        val meditation = presenter.response
        if (meditation != null && meditation.code() in 200..299) {
            // On success the possibly null body is passed to showUpdatedMeditation.
            presenter.view?.showUpdatedMeditation(meditation.body() as MeditationEntity?)
        } else {
            // With a 409 whose message is "Conflict", the warning reads "409:Conflict"; with no
            // stored response it reads "null:null".
            val responseCode = presenter.response?.code()
            val responseMessage = presenter.response?.message()
            val responseError = "$responseCode:$responseMessage"
            presenter.view?.showWarning(responseError)
        }
    }


    override fun onNext(t: Any) {
        t as Response<*>
        presenter.response = t as Response<MeditationEntity>
    }

    override fun onSubscribe(d: Disposable) {
        presenter.getCompositeDisposable().add(d)
    }
}
