/*
 * Sends a redeem-code request with the given token and body, and passes the reply to a
 * RedeemCodeObserver built with this presenter, which carries the view, context, disposable
 * container and redeemCode field.
 */
package cn.allenex.flowtime.mvp.presenter

import cn.allenex.flowtime.mvp.model.RedeemCodeRequestBody
import app.mvp.observer.RedeemCodeObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import cn.allenex.flowtime.mvp.RetrofitHelper
import app.config.SettingManager
import android.content.Context
import app.mvp.view.RedeemCodeView
import cn.allenex.flowtime.mvp.model.RedeemCodeEntity
import io.reactivex.disposables.CompositeDisposable

class RedeemCodePresenter(context: Context) {
    var view: RedeemCodeView? = null
    val context: Context? = context
    lateinit var mCompositeDisposable: CompositeDisposable
    var redeemCode: RedeemCodeEntity? =null

    fun useRedeemCode(token: String, body: RedeemCodeRequestBody) {
        // The call is subscribed on the IO scheduler and its results are delivered on the Android
        // main thread.
        RetrofitHelper.getInstance(context).createRetrofitService()
            .useRedeemCode(token, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RedeemCodeObserver(this))
    }
}
