/*
 * Holds a firmware version list, an optional view and a disposable container for a presenter that
 * declares no methods.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.FirmwareVersionView
import cn.allenex.flowtime.mvp.model.FirmwareVersionEntity
import io.reactivex.disposables.CompositeDisposable

class FirmwareUpdatePresenter(var context: Context) {
    var firmwareVersions: List<FirmwareVersionEntity>? = null
    var view: FirmwareVersionView? = null
    lateinit var mCompositeDisposable: CompositeDisposable
}
