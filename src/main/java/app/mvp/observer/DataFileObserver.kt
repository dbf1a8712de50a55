/*
 * Loads a data file response into presenter.dataFile. Once the stream completes, it shows the file
 * together with the userId given at construction. Any 2xx code counts as success, and other codes
 * and stream errors go to showError. userId is not used for the request here; it is only passed on
 * to the view.
 */
package app.mvp.observer

import app.player.ErrorHandler
import cn.allenex.flowtime.mvp.model.DataFileEntity
import cn.allenex.flowtime.mvp.presenter.DataFilePresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class DataFileObserver(val presenter: DataFilePresenter,
                       private val userId:Long?) : Observer<Any> {
    override fun onComplete() {
        // This also runs after a non-2xx reply, and then dataFile still holds whatever it held
        // before this stream.
        presenter.view?.showDataFile(presenter.dataFile, userId)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val errorHandler = ErrorHandler.getInstance(presenter.context)
        val errorMessage = errorHandler.mapError(e)
        presenter.view?.showError(errorMessage.message ?: errorMessage.toString())
    }

    override fun onNext(t: Any) {
        val response = t as Response<*>
        // IntRange(200, 299) includes both ends, so 200, 201 and 299 pass while 300 goes to the
        // else branch.
        if (IntRange(200, 299).contains(response.code())) {
            val data = response.body()
            presenter.dataFile = data as DataFileEntity
        } else {
            presenter.view?.showError(response.code().toString() + ":" + response.message())
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }
}
