/*
 * Asks the server, with the saved token, for a download address or an upload address for a
 * meditation report file; each request runs on the io scheduler and its results arrive on the main
 * thread. Each reply goes to an observer that receives this presenter and the record id, and the
 * upload observer also receives the path. attachView sets the view; mCompositeDisposable is not
 * assigned in this class.
 */
package cn.allenex.flowtime.mvp.presenter

import app.mvp.observer.DataFileSyncObserver
import app.mvp.observer.DataFileObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import cn.allenex.flowtime.mvp.RetrofitHelper
import app.config.SettingManager
import android.content.Context
import app.mvp.view.DataFileView
import cn.allenex.flowtime.mvp.model.DataFileEntity
import io.reactivex.disposables.CompositeDisposable

class DataFilePresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var dataFile: DataFileEntity? = null
    var view: DataFileView? = null
    var uploadedDataFile: DataFileEntity? = null

    fun attachView(view: DataFileView) {
        this.view = view
    }

    /** Asks where the report file meditationFile can be downloaded from. */
    fun getDataFile(meditationFile: String, id: Long) {
        // Only meditationFile is sent; id travels just to the observer.
        RetrofitHelper.getInstance(context).createRetrofitService()
            .getFileDownloadUrl(SettingManager.getInstance().token, meditationFile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DataFileObserver(this, id))
    }

    /** Asks where the report file of meditation id is to be uploaded, under path. */
    fun uploadDataFile(id: Long, path: String) {
        // path is both sent and handed on, while id goes only to the observer.
        RetrofitHelper.getInstance(context).createRetrofitService()
            .getFileUploadUrl(SettingManager.getInstance().token, path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DataFileSyncObserver(this, id, path))
    }
}
