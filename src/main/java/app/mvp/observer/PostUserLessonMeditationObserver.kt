/*
 * Handles the meditation returned for a posted user lesson. onNext keeps the Retrofit response on
 * the presenter, and onComplete checks its status to either show the meditation or build an error
 * text. Thrown failures reach onError and are shown as ErrorHandler's message. It shares
 * presenter.response with the other observers of PostUserLessonPresenter.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.presenter.PostUserLessonPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class PostUserLessonMeditationObserver(val presenter: PostUserLessonPresenter) : Observer<Any> {

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val appException = ErrorHandler.getInstance(presenter.context).mapError(e)
        val view = presenter.view
        view?.showError(appException.message ?: appException.toString())
    }

    override fun onComplete() {
        val meditation = presenter.response
        if (meditation != null && meditation.code() in 200..299) {
            presenter.view?.showMeditation(meditation.body() as MeditationEntity?)
        } else {
            // The safe calls let this branch run even when no response was stored; in that case
            // the text becomes "null:null".
            val responseCode = presenter.response?.code()
            val responseMessage = presenter.response?.message()
            val responseError = "$responseCode:$responseMessage"
            presenter.view?.showError(responseError)
        }
    }


    override fun onNext(t: Any) {
        t as Response<*>
        // The unchecked cast stores the response without checking its body type.
        presenter.response = t as Response<MeditationEntity>
    }

    override fun onSubscribe(d: Disposable) {
        presenter.getCompositeDisposable().add(d)
    }
}
