/*
 * Keeps the constructor's Context in a nullable property, next to an optional view, a disposable
 * container and a version list; no method here reads any of them.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context
import app.mvp.view.AppVersionView
import cn.allenex.flowtime.mvp.model.AppVersionEntity
import io.reactivex.disposables.CompositeDisposable

class AppUpdatePresenter(context: Context) {
    var context: Context? = null
    var view: AppVersionView? = null
    lateinit var mCompositeDisposable: CompositeDisposable
    var versions: List<AppVersionEntity>? = null

    init {
        this.context = context
    }
}
