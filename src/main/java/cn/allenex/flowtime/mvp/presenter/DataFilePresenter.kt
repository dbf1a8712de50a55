package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.DataFileView
import cn.allenex.flowtime.mvp.model.DataFileEntity
import io.reactivex.disposables.CompositeDisposable

/**
 * Keeps separate slots for a data file and an uploaded data file; both start null.
 */
class DataFilePresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var dataFile: DataFileEntity? = null
    var view: DataFileView? = null
    var uploadedDataFile: DataFileEntity? = null

}
