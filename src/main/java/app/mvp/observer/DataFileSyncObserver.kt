/*
 * Handles the reply to a data file upload. A 2xx body is stored in presenter.uploadedDataFile, and
 * onComplete reports it to the view with the userId and tag given at construction. Failures here
 * go to showMessage rather than showError, both for bad status codes and for mapped stream errors.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.DataFileEntity
import cn.allenex.flowtime.mvp.presenter.DataFilePresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class DataFileSyncObserver(val presenter: DataFilePresenter,
                           private val userId: Long?,
                           private val tag: String?) : Observer<Any> {
    override fun onComplete() {
        // This also runs after a non-2xx reply, and then uploadedDataFile still holds its value
        // from before this stream.
        presenter.view?.showDataFileUploaded(presenter.uploadedDataFile, userId, tag)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showMessage(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {
        val response = t as Response<*>
        // The range includes both ends: 204 is stored as a success, while 304 goes to showMessage
        // as "304:" plus the reason phrase.
        if (IntRange(200, 299).contains(response.code())) {
            val uploadedDataFile = response.body() as DataFileEntity
            presenter.uploadedDataFile = uploadedDataFile
        } else {
            presenter.view?.showMessage(response.code().toString() + ":" + response.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
